package com.selsano.client.bookings.checkinout

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

import com.selsano.client.R

/**
 * One row per error code, each showing the code's message.
 */
class CheckInOutErrorCodeAdapter :
    ListAdapter<CheckInOutErrorCode, CheckInOutErrorCodeViewHolder>(ErrorCodeDiffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CheckInOutErrorCodeViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_check_in_out_error_code, parent, false)
        return CheckInOutErrorCodeViewHolder(view)
    }

    override fun onBindViewHolder(holder: CheckInOutErrorCodeViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * Codes are enum constants, so the same constant is both the same item and the same content.
     */
    private object ErrorCodeDiffCallback : DiffUtil.ItemCallback<CheckInOutErrorCode>() {
        override fun areItemsTheSame(oldItem: CheckInOutErrorCode, newItem: CheckInOutErrorCode): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: CheckInOutErrorCode, newItem: CheckInOutErrorCode): Boolean {
            return oldItem == newItem
        }
    }
}
