/*
 * Fills one recent-chat row from a RecentChat and passes row taps to the click handler given at
 * construction. bind first hides the subtitle and date, then sets the title, the icon and the read
 * or unread colours, and finally calls displayLastMessage. That method shows the last message line
 * and its relative time only when the message text is not blank. Every view lookup is nullable, so
 * a layout without one of these ids just skips that view.
 */
package com.selsano.client.chat.adapter

import android.text.format.DateUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.selsano.client.R
import com.selsano.client.model.network.responses.chat.ChatMessage
import com.selsano.client.model.network.responses.chat.RecentChat

class RecentChatViewHolder(itemView: View,
                           private val clickHandler: (RecentChat) -> Unit) : RecyclerView.ViewHolder(itemView) {

        private val chatIcon: ImageView? = itemView.findViewById(R.id.list_item_recent_chat_icon)
        private val chatTitle: TextView? = itemView.findViewById(R.id.list_item_recent_chat_title)
        private val chatSubtitle: TextView? = itemView.findViewById(R.id.list_item_recent_chat_subtitle)
        private val lastMessageDate: TextView? = itemView.findViewById(R.id.list_item_recent_chat_last_message_date)

        fun bind(chat: RecentChat) {
            // These start hidden because the holder is recycled; otherwise a chat with a blank
            // last message would keep the previous chat's subtitle and date.
            chatSubtitle?.visibility = View.GONE
            lastMessageDate?.visibility = View.GONE

            chatTitle?.text = chat.title
            chatIcon?.setImageResource(getIconId(chat.roomId))
            // Read chats get a gray icon and a black title, while unread chats tint both in the
            // same accent colour.
            if (chat.hasRead) {
                chatIcon?.setColorFilter(ContextCompat.getColor(itemView.context, R.color.icon_tint_gray))
                chatTitle?.setTextColor(ContextCompat.getColor(itemView.context, R.color.black))
            } else {
                val accentColor = ContextCompat.getColor(itemView.context, R.color.off_orange)
                chatIcon?.setColorFilter(accentColor)
                chatTitle?.setTextColor(accentColor)
            }

            displayLastMessage(chat.lastMessage)

            // Each bind replaces the earlier listener, so a tap reports the chat bound most
            // recently.
            itemView.setOnClickListener {
                clickHandler(chat)
            }
        }

        private fun displayLastMessage(lastMessage: ChatMessage) {
            if (lastMessage.message.isNotBlank()) {
                chatSubtitle?.visibility = View.VISIBLE
                lastMessageDate?.visibility = View.VISIBLE
                // For example, a first name of "A" and a message of "hi" give the subtitle "A:
                // hi".
                val messageString = "${lastMessage.userFirstName}: ${lastMessage.message}"
                // sendDate.time is compared with the current time at a minimum resolution of
                // 60_000 ms, so spans shorter than a minute are reported in minutes rather than
                // seconds.
                val timeString = DateUtils.getRelativeTimeSpanString(lastMessage.sendDate.time, System.currentTimeMillis(),
                        60_000, DateUtils.FORMAT_SHOW_TIME)
                chatSubtitle?.text = messageString
                lastMessageDate?.text = timeString
            }
        }

        // Direct-message rooms get a person icon, all others a group icon
        private fun getIconId(roomId: String): Int {
            // This is a prefix check, so "dm-42" gets the person icon but "team-dm-1" gets the
            // group icon.
            return if (roomId.startsWith("dm-")) {
                R.drawable.ic_account_circle_black_24dp
            } else {
                R.drawable.group
            }
        }
    }
