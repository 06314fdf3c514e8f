/*
 * Shows RecentChat items in a RecyclerView. Each row is inflated from list_item_recent_chat and
 * bound by RecentChatViewHolder, which receives the click handler supplied to this adapter.
 */
package com.selsano.client.chat.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selsano.client.R
import com.selsano.client.model.network.responses.chat.RecentChat

class RecentChatAdapter(private val clickHandler: (RecentChat) -> Unit) : RecyclerView.Adapter<RecentChatViewHolder>() {

    private var data: List<RecentChat> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecentChatViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_recent_chat, parent, false)
        return RecentChatViewHolder(view, clickHandler)
    }

    override fun onBindViewHolder(holder: RecentChatViewHolder, position: Int) {
        holder.bind(data[position])
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Null becomes an empty list. Each submission replaces the data wholesale and redraws every
     * row, without comparing old and new items.
     */
    fun submitList(list: List<RecentChat>?) {
        data = list ?: emptyList()
        notifyDataSetChanged()
    }
}
