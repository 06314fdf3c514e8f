/*
 * Lists the client contacts of the booking currently held by BookingDetailsFragment in a
 * RecyclerView with row dividers, behind the LockableActivity base.
 */
package com.selsano.client.activity

import android.os.Bundle
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selsano.client.R
import com.selsano.client.adapter.ContactListAdapter
import com.selsano.client.bookings.BookingDetailsFragment

class ContactsActivity: LockableActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_contacts)

        title = getString(R.string.contacts)

        /* Set recycler view for contacts. */
        val recyclerViewLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.contact_list)?.layoutManager =
            recyclerViewLayoutManager

        // The divider follows the layout manager's orientation, which is vertical by default for
        // LinearLayoutManager, so lines separate rows.
        val recyclerViewItemDecoration = DividerItemDecoration(
            this,
            recyclerViewLayoutManager.orientation
        )
        findViewById<RecyclerView>(R.id.contact_list)?.addItemDecoration(
            recyclerViewItemDecoration
        )

        // Contacts are read once, at creation, from the shared currentBooking; with no current
        // booking the adapter receives null, not an empty list.
        findViewById<RecyclerView>(R.id.contact_list)?.adapter =
            ContactListAdapter(this, BookingDetailsFragment.currentBooking?.clientContacts)
    }
}
