/*
 * Shows archived jobs as pages of a ViewPager backed by ArchivedJobsPagerAdapter, with a
 * SlidingTabLayout strip linked to that pager. onCreateView inflates the layout and wires the
 * adapter and the tab strip. onResume then moves the pager back to its first page each time the
 * fragment resumes.
 */
package com.selsano.client.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.selsano.client.R;
import com.selsano.client.adapter.ArchivedJobsPagerAdapter;
import com.selsano.client.view.SlidingTabLayout;

public class ArchivedJobTabStripFragment extends Fragment {

    private ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_archived_job_tab_strip, container, false);

        this.viewPager = (ViewPager) rootView.findViewById(R.id.archived_job_view_pager);

        // The adapter gets the child fragment manager, which ties whatever fragments it manages to
        // this fragment rather than to the hosting activity.
        ArchivedJobsPagerAdapter adapter = new ArchivedJobsPagerAdapter(this.getChildFragmentManager());
        // A limit of 2 keeps up to two pages on each side of the current one in memory instead of
        // recreating them on swipe.
        this.viewPager.setOffscreenPageLimit(2);
        this.viewPager.setAdapter(adapter);

        SlidingTabLayout slidingTabs = (SlidingTabLayout) rootView.findViewById(R.id.archived_job_sliding_tabs);
        slidingTabs.setDistributeEvenly();
        slidingTabs.setViewPager(this.viewPager);
        slidingTabs.setSelectedIndicatorColors();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen always shows page 0, whichever tab was
        // selected before.
        selectAppliedJobsTab();
    }

    /**
     * Depends on viewPager having been set in onCreateView, which the fragment lifecycle runs
     * before onResume.
     */
    private void selectAppliedJobsTab() {
        this.viewPager.setCurrentItem(0);
    }
}
