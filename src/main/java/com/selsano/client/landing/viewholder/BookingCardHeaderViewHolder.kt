/*
 * Section header holder for a SectionedRecyclerViewAdapter list. It finds its title view once,
 * when it is created, and bind writes the given title into it.
 */
package com.selsano.client.landing.viewholder

import android.view.View
import android.widget.TextView

import com.selsano.client.R

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter

class BookingCardHeaderViewHolder(
    itemView: View
) : SectionedRecyclerViewAdapter.EmptyViewHolder(itemView) {
    var titleView: TextView = itemView.findViewById(R.id.bookings_for_day_section_title)!!

    fun bind(
        title: String
    ) {
        titleView.text = title
    }

}
