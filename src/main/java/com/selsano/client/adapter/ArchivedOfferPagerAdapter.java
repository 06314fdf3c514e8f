/*
 * Supplies a two-tab pager of archived offers, "Accepted" and "Declined". Each tab is an
 * OfferListFragment created once with its tab title and a null second argument. The field
 * appliedOfferListFragment backs the "Accepted" tab, and getItem returns the same two instances
 * every time, indexed like the titles array.
 */
package com.selsano.client.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.selsano.client.fragment.OfferListFragment;

public class ArchivedOfferPagerAdapter extends FragmentPagerAdapter {
    private final int PAGE_COUNT = 2;
    private final String tabtitles[] = new String[]{"Accepted", "Declined"};

    private final OfferListFragment appliedOfferListFragment, declinedOfferListFragment;

    public ArchivedOfferPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        appliedOfferListFragment = OfferListFragment.newInstance(tabtitles[0], null);
        declinedOfferListFragment = OfferListFragment.newInstance(tabtitles[1], null);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return appliedOfferListFragment;
            case 1:
                return declinedOfferListFragment;
            default:
                return null;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Reads the titles array directly, so only positions 0 and 1 are valid; getCount keeps the
        // pager within them.
        return tabtitles[position];
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
}
