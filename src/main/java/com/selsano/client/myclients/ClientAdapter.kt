/*
 * Feeds a list of clients to a RecyclerView, inflating one row per client and giving every row the
 * same click callback, so a tapped row reports its own client.
 */
package com.selsano.client.myclients

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selsano.client.R

class ClientAdapter (private val clickHandler: (Client) -> Unit) : RecyclerView.Adapter<ClientViewHolder>() {

    private var data: List<Client> = listOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClientViewHolder {
        val itemView = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.list_item_client, parent, false)
        return ClientViewHolder(itemView, clickHandler)
    }

    override fun onBindViewHolder(holder: ClientViewHolder, position: Int) {
        val item = data[position]
        holder.bind(item)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    fun submitList(list: List<Client>?) {
        // A null list is shown as empty rather than failing.
        data = list ?: listOf()
        // Redraws every row, since no per-item diff is computed.
        notifyDataSetChanged()
    }
}
