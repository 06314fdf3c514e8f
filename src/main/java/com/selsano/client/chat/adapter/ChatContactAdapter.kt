/*
 * Shows ChatContact items in a RecyclerView. Each row is inflated from list_item_chat_contact and
 * filled by ChatContactViewHolder, which receives the click handler given to this adapter.
 */
package com.selsano.client.chat.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selsano.client.R
import com.selsano.client.model.network.responses.chat.ChatContact

class ChatContactAdapter(private val clickHandler: (ChatContact) -> Unit) : RecyclerView.Adapter<ChatContactViewHolder>() {

    private var data: List<ChatContact> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatContactViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_chat_contact, parent, false)
        return ChatContactViewHolder(view, clickHandler)
    }

    override fun onBindViewHolder(holder: ChatContactViewHolder, position: Int) {
        holder.bind(data[position])
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * A null list is stored as empty. Every call replaces the whole list and redraws all rows,
     * with no diffing of old and new items.
     */
    fun submitList(list: List<ChatContact>?) {
        data = list ?: emptyList()
        notifyDataSetChanged()
    }
}
