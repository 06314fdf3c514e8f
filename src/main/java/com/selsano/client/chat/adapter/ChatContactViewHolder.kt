/*
 * Binds one ChatContact to a contact row: its title and an icon chosen from the room id, tinted by
 * list position. A click on the row passes that contact to the adapter's handler.
 */
package com.selsano.client.chat.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selsano.client.R
import com.selsano.client.model.network.responses.chat.ChatContact
import com.selsano.client.util.Utils

class ChatContactViewHolder(itemView: View, private val clickHandler: (ChatContact) -> Unit) : RecyclerView.ViewHolder(itemView) {

    private val contactIcon: ImageView? = itemView.findViewById(R.id.list_item_chat_contact_icon)
    private val contactText: TextView? = itemView.findViewById(R.id.list_item_chat_contact_text)

    fun bind(contact: ChatContact) {
        contactText?.text = contact.title
        contactIcon?.setImageResource(getIconId(contact.roomId))
        // The tint cycles through Utils.colors by layout position; for example, with 4 colors,
        // position 5 uses index 1.
        contactIcon?.setColorFilter(Utils.colors[layoutPosition % Utils.colors.size])
        // The listener is set again on every bind, so a recycled row reports the contact it now
        // shows rather than the one it held before.
        itemView.setOnClickListener { clickHandler(contact) }
    }

    // Room ids prefixed with "userv2-" or "user-" get the people icon, all others the person icon
    private fun getIconId(roomId: String): Int {
        return if (roomId.startsWith("userv2-") || roomId.startsWith("user-")) R.drawable.ic_people_white_24dp else R.drawable.ic_person_white_24dp
    }
}
