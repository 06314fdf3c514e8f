/*
 * Backs a two-page pager: page 0 shows recent rooms and page 1 shows contacts.
 */
package com.selsano.client.chat.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.selsano.client.chat.ChatContactsFragment
import com.selsano.client.chat.ChatRecentRoomsFragment

class ChatPagerAdapter(manager: FragmentManager) : FragmentPagerAdapter(manager) {

    /**
     * Both fragments are created once per adapter and handed back on every getItem call.
     */
    private val contactsFragment: ChatContactsFragment = ChatContactsFragment.newInstance()
    private val recentRoomsFragment: ChatRecentRoomsFragment = ChatRecentRoomsFragment.newInstance()

    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> recentRoomsFragment
            // Any position other than 0 yields the contacts fragment.
            1 -> contactsFragment
            else -> contactsFragment
        }
    }

    override fun getCount(): Int {
        return 2
    }
}
