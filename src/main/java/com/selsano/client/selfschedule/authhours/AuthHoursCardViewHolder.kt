/*
 * Shows a plain card row: it finds its two text views once when created and copies the card's top
 * and bottom strings into them on each bind.
 */
package com.selsano.client.selfschedule.authhours

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selsano.client.R

class AuthHoursCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){

    /**
     * The !! makes construction throw if the inflated layout lacks this view.
     */
    private val topText: TextView = itemView.findViewById(R.id.auth_hours_card_top_text)!!
    private val bottomText: TextView = itemView.findViewById(R.id.auth_hours_card_bottom_text)!!
    fun bind(item: AuthHoursCard) = with(itemView) {
        topText.text = item.topText
        bottomText.text = item.bottomText
    }
}
