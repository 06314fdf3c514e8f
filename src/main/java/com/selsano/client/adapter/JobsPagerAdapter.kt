package com.selsano.client.adapter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.selsano.client.R
import com.selsano.client.fragment.JobListFragment
import com.selsano.client.fragment.JobTabStripFragment
import com.selsano.client.fragment.OfferListFragment

/**
 * With no behavior argument, this FragmentPagerAdapter constructor uses the default
 * set-user-visible-hint behavior rather than resume-only.
 */
class JobsPagerAdapter(fm: FragmentManager, context: Context, listener: JobTabStripFragment.JobRefreshListener?) : FragmentPagerAdapter(fm) {
    private val tabTitles: Array<String> = arrayOf(
        context.getString(R.string.jobs_tab_title_offers),
        context.getString(R.string.jobs_tab_title_new),
        context.getString(R.string.jobs_tab_title_applied),
        context.getString(R.string.jobs_tab_title_declined)
    )
    // The lists' routes take names that do not change with the language; the tabs keep the translated titles.
    private val newOfferListFragment: OfferListFragment = OfferListFragment.newInstance("offers", listener)
    private val newJobListFragment: JobListFragment = JobListFragment.newInstance("New", listener)
    private val appliedJobListFragment: JobListFragment = JobListFragment.newInstance("Applied", listener)
    private val declinedJobListFragment: JobListFragment = JobListFragment.newInstance("Declined", listener)

    override fun getCount(): Int {
        return tabTitles.size
    }

    override fun getItem(position: Int): Fragment {
        return when (position) {
            0-> newOfferListFragment
            1 -> newJobListFragment
            2 -> appliedJobListFragment
            3 -> declinedJobListFragment
            else -> newOfferListFragment
        }
    }

    /**
     * A nonzero count is appended, e.g. 3 offers gives "Offers (3)"; a null list or zero count
     * shows the plain title.
     */
    override fun getPageTitle(position: Int): CharSequence {
        val total: Int = when (position) {
            0-> newOfferListFragment.offerList?.count ?: 0
            1 -> newJobListFragment.jobList?.count ?: 0
            2 -> appliedJobListFragment.jobList?.count ?: 0
            3 -> declinedJobListFragment.jobList?.count ?: 0
            else -> 0
        }
        return if(total == 0){
            tabTitles[position]
        }else{
            "${tabTitles[position]} ($total)"
        }
    }
}
