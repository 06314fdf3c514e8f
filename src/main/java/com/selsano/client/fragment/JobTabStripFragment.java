/*
 * Hosts the job list tabs: a ViewPager fed by JobsPagerAdapter through the child fragment manager,
 * with a TabLayout that mirrors its pages. Tab titles come from the adapter's getPageTitle. They
 * are read again on resume, when the fragment is shown again, and whenever the JobRefreshListener
 * given to the adapter fires.
 */
package com.selsano.client.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.selsano.client.Log;
import com.selsano.client.R;
import com.selsano.client.adapter.JobsPagerAdapter;

public class JobTabStripFragment extends Fragment{

    private static final String TAG = "JobTabStripFragment";

    private JobRefreshListener jobRefreshListener;

    @BindView(R.id.job_view_pager)
    ViewPager viewPager;

    @BindView(R.id.job_sliding_tabs)
    TabLayout slider;

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.w(TAG, "Low memory lifecycle method triggered!");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_job_tabstrip, container, false);

        ButterKnife.bind(this, view);

        jobRefreshListener = new JobRefreshListener() {
            @Override
            public void jobsRefreshed() {
                refreshTitles();
            }
        };

        JobsPagerAdapter adapter = new JobsPagerAdapter(getChildFragmentManager(),
            requireContext(), jobRefreshListener);

        // Keeps up to three pages on each side of the current one alive, so switching tabs does
        // not recreate their list fragments and requests.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);
        slider.setupWithViewPager(viewPager);
        slider.setSelectedTabIndicatorColor(ContextCompat.getColor(requireContext(), R.color.off_orange));

        return view;
    }

    @Override
    public void onResume(){
        super.onResume();
        refreshTitles();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if(!hidden){
            refreshTitles();
        }
    }

    /**
     * Overwrites each tab's text with the adapter's current title for the same index; the tabs
     * must already be set up from the pager.
     */
    private void refreshTitles(){
        for(int i = 0; i< slider.getTabCount(); i++){
            slider.getTabAt(i).setText(viewPager.getAdapter().getPageTitle(i));
        }
    }

    /**
     * Callback with no arguments; JobListFragment calls it after a successful jobs response.
     */
    public interface JobRefreshListener{
        void jobsRefreshed();
    }

}
