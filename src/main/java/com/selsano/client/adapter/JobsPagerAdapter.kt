/*
 * Supplies the four job tabs (offers, new, applied and declined), each backed by a list fragment
 * built with a fixed route name and the shared refresh listener. Titles come from string resources
 * and show the number of items in the matching list once that number is above zero. The
 * FragmentManager may hand back restored fragments, so instantiateItem swaps them in for the ones
 * built here, and counts and listeners then apply to the pages actually shown.
 */
package com.selsano.client.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.selsano.client.R
import com.selsano.client.fragment.JobListFragment
import com.selsano.client.fragment.JobTabStripFragment
import com.selsano.client.fragment.OfferListFragment

class JobsPagerAdapter(fm: FragmentManager, context: Context, private val listener: JobTabStripFragment.JobRefreshListener?) : FragmentPagerAdapter(fm) {
    private val tabTitles: Array<String> = arrayOf(
        context.getString(R.string.jobs_tab_title_offers),
        context.getString(R.string.jobs_tab_title_new),
        context.getString(R.string.jobs_tab_title_applied),
        context.getString(R.string.jobs_tab_title_declined)
    )
    // The lists' routes take names that do not change with the language; the tabs keep the translated titles.
    private var newOfferListFragment: OfferListFragment = OfferListFragment.newInstance("offers", listener)
    private var newJobListFragment: JobListFragment = JobListFragment.newInstance("New", listener)
    private var appliedJobListFragment: JobListFragment = JobListFragment.newInstance("Applied", listener)
    private var declinedJobListFragment: JobListFragment = JobListFragment.newInstance("Declined", listener)

    /**
     * The tab count follows the titles array, so getItem, instantiateItem and getPageTitle expect
     * positions 0 to 3.
     */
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
     * A page restored with the screen is handed back here instead of the one made above, so it
     * takes that one's place for the tab counts and gets the refresh listener, and the titles
     * count its list.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // super returns the fragment the FragmentManager already holds for this position, or calls
        // getItem when it holds none.
        val page = super.instantiateItem(container, position)
        when (position) {
            0 -> newOfferListFragment = (page as OfferListFragment).also { it.setJobRefreshListener(listener) }
            1 -> newJobListFragment = (page as JobListFragment).also { it.setJobRefreshListener(listener) }
            2 -> appliedJobListFragment = (page as JobListFragment).also { it.setJobRefreshListener(listener) }
            3 -> declinedJobListFragment = (page as JobListFragment).also { it.setJobRefreshListener(listener) }
        }
        // The listener is notified each time a page is attached, on first creation as well as
        // after a restore.
        listener?.jobsRefreshed()
        return page
    }

    override fun getPageTitle(position: Int): CharSequence {
        // A null list counts as zero. For example, a tab titled T whose list holds 5 items shows
        // as T (5), while an empty list shows just T.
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
