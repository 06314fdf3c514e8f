/*
 * Lists a client's contacts in a RecyclerView, one row per contact with its name and phone.
 * Tapping a row opens the phone dialer with that number filled in.
 */
package com.selsano.client.adapter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selsano.client.R
import com.selsano.client.model.network.responses.booking.ClientContact

class ContactListAdapter(
    internal val context: Context,

    private val contactList: List<ClientContact>?
) : RecyclerView.Adapter<ContactListAdapter.ContactListViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactListViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_contact_item, parent, false)
        return ContactListViewHolder(view)
    }

    override fun onBindViewHolder(holder: ContactListViewHolder, position: Int) {
        // A null list gives a count of zero, so binding only runs when a list is present. A null
        // entry leaves the recycled row's text and click listener unchanged.
        contactList?.let {
            val contact = it[position]
            if (contact != null) {
                holder.name?.text = contact.name
                holder.number?.text = contact.phone
                // ACTION_DIAL only puts the number in the dialer, and the user still places the
                // call. Uri.fromParts builds a tel URI from the raw phone string.
                holder.view.setOnClickListener { view ->
                    context.startActivity(Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", contact.phone, null)))
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return contactList?.size ?: 0
    }


    override fun getItemId(position: Int): Long {

        return position.toLong()

    }

    inner class ContactListViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView? = view.findViewById(R.id.name)
        val number: TextView? = view.findViewById(R.id.number)
    }
}
