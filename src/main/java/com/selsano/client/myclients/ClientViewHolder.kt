/*
 * Binds one client row: it shows initials and full name, and routes taps to the callback with the
 * bound client.
 */
package com.selsano.client.myclients

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selsano.client.R

class ClientViewHolder(itemView: View, private val clickHandler: (Client) -> Unit) : RecyclerView.ViewHolder(itemView) {

    private val initialsCircle = itemView.findViewById<TextView>(R.id.list_item_client_initials)
    private val nameText = itemView.findViewById<TextView>(R.id.list_item_client_name)


    fun bind(client: Client) {
        initialsCircle?.text = client.initials
        nameText?.text = client.name
        // The listener is reset on each bind, so a recycled row reports its current client.
        itemView.setOnClickListener { clickHandler(client) }
    }
}
