package com.selsano.client.landing.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.selsano.client.landing.fragment.NotificationFragment
import com.selsano.client.model.network.responses.landing.Notification

class NotificationPagerAdapter(fm: FragmentManager, lifecycle: Lifecycle) : FragmentStateAdapter(fm, lifecycle) {
    private var data: List<Notification> = emptyList()

    /**
     * Builds a new fragment from the notification at position; this can be called again when pages
     * are recreated.
     */
    override fun createFragment(position: Int): Fragment {
        val notification = data[position]
        return NotificationFragment.newInstance(notification)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * A page is identified by its notification's content, so a new list replaces the pages whose
     * notification changed instead of keeping the fragments of the old one.
     */
    override fun getItemId(position: Int): Long = data[position].hashCode().toLong()

    override fun containsItem(itemId: Long): Boolean = data.any { it.hashCode().toLong() == itemId }

    /**
     * Replaces all pages with the given list; an empty list leaves the pager with no pages.
     */
    fun submitList(list: List<Notification>){
        data = list
        notifyDataSetChanged()
    }
}
