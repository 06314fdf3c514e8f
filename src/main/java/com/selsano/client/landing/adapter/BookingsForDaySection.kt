/*
 * Builds one section for a sectioned RecyclerView adapter: a header row showing the title, then
 * one booking_card row per BookingCard, in list order.
 */
package com.selsano.client.landing.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.selsano.client.R
import com.selsano.client.landing.viewholder.BookingCardHeaderViewHolder
import com.selsano.client.landing.viewholder.BookingCardViewHolder
import com.selsano.client.model.network.responses.landing.BookingCard
import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters

class BookingsForDaySection(private val title: String, private val bookingCards: List<BookingCard>) :
    Section(
        SectionParameters.builder()
            .itemResourceId(R.layout.booking_card)
            .headerResourceId(R.layout.bookings_for_day_section_header)
            .build()
    ) {

    override fun getContentItemsTotal(): Int {
        return bookingCards.size
    }

    override fun getItemViewHolder(view: View): RecyclerView.ViewHolder {
        return BookingCardViewHolder(view)
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because getItemViewHolder creates a BookingCardViewHolder for this
        // section's item layout. Position is relative to this section, so 0 is the first card
        // after the header.
        val bookingCardHolder = holder as BookingCardViewHolder
        val bookingCard = bookingCards[position]
        // Offline mode is always false here, unlike BookingCardAdapter, which takes it from its
        // constructor.
        bookingCardHolder.bind(bookingCard, false)
    }

    override fun getHeaderViewHolder(view: View): RecyclerView.ViewHolder {
        return BookingCardHeaderViewHolder(view)
    }

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder) {
        val headerHolder = holder as BookingCardHeaderViewHolder
        headerHolder.bind(title)
    }
}
