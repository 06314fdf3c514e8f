/*
 * Shows one CheckInOutErrorCode as a list row by loading its message resource into the row's text
 * view.
 */
package com.selsano.client.bookings.checkinout

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.selsano.client.R

class CheckInOutErrorCodeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val messageText = itemView.findViewById<TextView>(R.id.list_item_check_in_out_error_code_message)

    fun bind(errorCode: CheckInOutErrorCode) {
        // If the layout has no message view, the safe call skips the text, so the row stays blank.
        messageText?.text = itemView.context.getString(errorCode.messageResource)
    }
}
