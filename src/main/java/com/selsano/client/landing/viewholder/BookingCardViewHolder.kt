/*
 * Fills a RecyclerView booking row from a BookingCard, built from a Booking if needed, and makes
 * the whole row open ViewSingleBookingActivity. Each child view is looked up once and may be null.
 * Writes go through ?., so a layout without one of these views skips it.
 */
package com.selsano.client.landing.viewholder

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.selsano.client.R
import com.selsano.client.activity.ViewSingleBookingActivity
import com.selsano.client.model.network.responses.booking.Booking
import com.selsano.client.model.network.responses.landing.BookingCard
import com.selsano.client.model.network.responses.landing.BookingState

import java.text.SimpleDateFormat

class BookingCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val startDate: TextView? = itemView.findViewById(R.id.booking_card_start_date_text)
    private val endDate: TextView? = itemView.findViewById(R.id.booking_card_end_date_text)
    private val clientName: TextView? = itemView.findViewById(R.id.booking_card_client_name)
    private val bookingType: TextView? = itemView.findViewById(R.id.booking_card_booking_type)
    private val clientAddress: TextView? = itemView.findViewById(R.id.booking_card_client_address)
    private val stateText: TextView? = itemView.findViewById(R.id.booking_card_state_text)
    private val signaturesText: TextView? = itemView.findViewById(R.id.booking_card_signatures_text)
    private val tasksText: TextView? = itemView.findViewById(R.id.booking_card_tasks_text)

    fun bind(item: Booking, offlineMode : Boolean){
        bind(BookingCard(item),offlineMode)
    }
    fun bind(
        item: BookingCard,
        offlineMode : Boolean
    ) {
        val ctx = itemView
        // hh is the 12-hour clock and a is the AM/PM marker, using the default locale. For
        // example, 14:05 formats as 02:05 PM, and styleTimeString turns that into 02:05 pm.
        val sdf = SimpleDateFormat("hh:mm a")
        val start = sdf.format(item.startDate)
        val startFormatted = styleTimeString(start)

        val end = sdf.format(item.endDate)
        val endFormatted = styleTimeString(end)

        startDate?.text = startFormatted
        endDate?.text = endFormatted

        // Only the first client is shown. If the list is empty, all three texts are set to null.
        val clientInfo = item.clientInformation.firstOrNull()
        clientName?.text = clientInfo?.name
        bookingType?.text = clientInfo?.bookingType
        clientAddress?.text = clientInfo?.address

        val showStateBar = item.state !== BookingState.NOT_STARTED
        if (showStateBar) {
            stateText?.visibility = View.VISIBLE
            stateText?.let {
                val string = it.context?.getString(item.state.textRes)
                it.text = string
            }
        } else {
            stateText?.visibility = View.GONE
        }
        // The missing-signatures note only appears together with the state text, so a NOT_STARTED
        // card never shows it.
        if (item.missingSignatures && showStateBar) {
            signaturesText?.visibility = View.VISIBLE
            signaturesText?.text =
                ctx.context.getString(R.string.landing_booking_card_missing_signatures)
        } else {
            signaturesText?.visibility = View.GONE
        }
        // For example, completedTasks 2 and totalTasks 5 fill the progress string. With zero tasks
        // the text is hidden.
        if(item.totalTasks > 0) {
            tasksText?.visibility = View.VISIBLE
            tasksText?.text = ctx.context.getString(
                R.string.landing_booking_card_task_progress,
                item.completedTasks, item.totalTasks
            )
        }else{
            tasksText?.visibility = View.GONE
        }

        // The listener is replaced on every bind, so a recycled row opens the booking that was
        // bound to it last.
        ctx.setOnClickListener {
            goToBooking(ctx.context, item,offlineMode)
        }
    }

    // Drops dots and lowercases the AM/PM marker
    private fun styleTimeString(text: String) : String {
        return text
            .replace(".", "")
            .replace("AM", "am")
            .replace("PM", "pm")
    }

    private fun goToBooking(
        context: Context,
        item: BookingCard,
        offlineMode : Boolean
    ) {
        val i = Intent(context, ViewSingleBookingActivity::class.java)
        i.putExtra("bookingId", item.bookingId)
        i.putExtra("offlineMode", offlineMode)
        // If a ViewSingleBookingActivity is already in the task, the activities above it are
        // finished instead of another copy being added on top.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        context.startActivity(i)
    }

}
