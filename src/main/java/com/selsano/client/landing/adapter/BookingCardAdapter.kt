/*
 * Shows a list of bookings as booking_card rows in a RecyclerView. The offline flag set at
 * construction is passed to every view holder bind.
 */
package com.selsano.client.landing.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selsano.client.R
import com.selsano.client.landing.viewholder.BookingCardViewHolder
import com.selsano.client.model.network.responses.booking.Booking

class BookingCardAdapter(private val offlineMode: Boolean) : RecyclerView.Adapter<BookingCardViewHolder>() {
    private var data = emptyList<Booking>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookingCardViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.booking_card, parent, false)
        return BookingCardViewHolder(view)
    }

    override fun onBindViewHolder(holder: BookingCardViewHolder, position: Int) {
        // Position comes from RecyclerView and stays below getItemCount, so it indexes data
        // directly.
        holder.bind(data[position], offlineMode)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * A null list clears the adapter. notifyDataSetChanged rebinds every row because no per-item
     * diff is computed.
     */
    fun submitList(list: List<Booking>?) {
        data = list ?: emptyList()
        notifyDataSetChanged()
    }
}
