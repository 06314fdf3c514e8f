/*
 * Shows a list of cards in a RecyclerView, picking one of two layouts for each card.
 * getItemViewType reads the card's hasViolation flag to choose a type. onCreateViewHolder inflates
 * the matching layout and holder for that type. onBindViewHolder switches on the holder's type
 * again, casts it to the same holder class and binds the card at that position.
 */
package com.selsano.client.selfschedule.authhours

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selsano.client.R

class AuthHoursCardAdapter(val data: List<AuthHoursCard>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any type other than VIEW_TYPE_ITEM gets the error layout, so violation cards (type 1)
        // land in the else branch.
        return when (viewType) {
            VIEW_TYPE_ITEM -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.auth_hours_card, parent, false)
                AuthHoursCardViewHolder(view)
            }
            else -> { //VIEW_TYPE_VIOLATION_ITEM
                val view = LayoutInflater.from(parent.context).inflate(R.layout.auth_hours_error_card, parent, false)
                AuthHoursErrorCardViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = data[position]
        // Each cast matches the holder that onCreateViewHolder built for the same type, and
        // getItemViewType returns only these two values, so every holder is bound.
        when (holder.itemViewType) {
            VIEW_TYPE_ITEM -> (holder as AuthHoursCardViewHolder).bind(item)
            VIEW_TYPE_VIOLATION_ITEM -> (holder as AuthHoursErrorCardViewHolder).bind(item)
        }
    }

    override fun getItemCount() = data.size

    override fun getItemViewType(position: Int): Int {
        return if (data[position].hasViolation) VIEW_TYPE_VIOLATION_ITEM else VIEW_TYPE_ITEM
    }

    companion object {
        private const val VIEW_TYPE_ITEM = 0
        private const val VIEW_TYPE_VIOLATION_ITEM = 1
    }
}
