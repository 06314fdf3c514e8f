/*
 * Supplies a two-tab pager of archived jobs, "Applied" and "Declined". Each tab is a
 * JobListFragment built once in the constructor with its tab title and a null second argument.
 * getItem hands back those same two instances, and getPageTitle reads its label from the same
 * array, so tab order and titles stay in step.
 */
package com.selsano.client.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.selsano.client.fragment.JobListFragment;

public class ArchivedJobsPagerAdapter extends FragmentPagerAdapter {
    private final int PAGE_COUNT = 2;
    private final String tabtitles[] = new String[]{"Applied", "Declined"};

    private final JobListFragment appliedJobListFragment, declinedJobListFragment;

    public ArchivedJobsPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        appliedJobListFragment = JobListFragment.newInstance(tabtitles[0], null);
        declinedJobListFragment = JobListFragment.newInstance(tabtitles[1], null);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return appliedJobListFragment;
            case 1:
                return declinedJobListFragment;
            default:
                // Positions other than 0 and 1 give null here, while getPageTitle throws for them
                // instead.
                return null;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabtitles[position];
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
}
