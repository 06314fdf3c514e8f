/*
 * Shows archived offers as pages of a ViewPager backed by ArchivedOfferPagerAdapter, with a
 * SlidingTabLayout strip linked to the pager. onCreateView builds the view and wires the adapter
 * and the tabs. onResume resets the pager to its first page whenever the fragment resumes, so the
 * shown tab is not kept across pauses.
 */
package com.selsano.client.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.selsano.client.R;
import com.selsano.client.adapter.ArchivedOfferPagerAdapter;
import com.selsano.client.view.SlidingTabLayout;

public class ArchivedOfferTabStripFragment extends Fragment {
    private ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_archived_offer_tab_strip, container, false);

        this.viewPager = (ViewPager) rootView.findViewById(R.id.archived_offer_view_pager);

        // Using the child fragment manager scopes the adapter's fragments to this fragment's
        // lifecycle.
        ArchivedOfferPagerAdapter adapter = new ArchivedOfferPagerAdapter(this.getChildFragmentManager());
        // Keeps up to two neighbouring pages on each side alive, so switching between nearby tabs
        // does not rebuild them.
        this.viewPager.setOffscreenPageLimit(2);
        this.viewPager.setAdapter(adapter);

        SlidingTabLayout slidingTabs = (SlidingTabLayout) rootView.findViewById(R.id.archived_offer_sliding_tabs);
        slidingTabs.setDistributeEvenly();
        slidingTabs.setViewPager(this.viewPager);
        slidingTabs.setSelectedIndicatorColors();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called on each resume, so the first tab is reselected even after the user switched tabs
        // and came back.
        selectAppliedJobsTab();
    }

    /**
     * Uses the pager assigned in onCreateView, which always runs before onResume.
     */
    private void selectAppliedJobsTab() {
        this.viewPager.setCurrentItem(0);
    }
}
