/*
 * Fills a form row with title, assignee, send date and answer progress, and handles two taps. The
 * row body passes the form to the callback, and the booking button opens the form's booking. Each
 * bind sets the visibility of the progress views and the booking button, because holders are
 * reused for other forms.
 */
package com.selsano.client.forms.adapter

import android.content.Intent
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selsano.client.R
import com.selsano.client.activity.ViewSingleBookingActivity
import com.selsano.client.forms.ui.FormListMode
import com.selsano.client.model.network.responses.form.Form
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter

class FormViewHolder(itemView: View, private val callback: (form: Form) -> Unit) : RecyclerView.ViewHolder(itemView) {

    private var mainContent: View? = null
    private var titleText: TextView? = null
    private var assigneeText: TextView? = null
    private var sendDateText: TextView? = null

    private var progressBar: ProgressBar? = null
    private var progressValue: TextView? = null

    private var bookingButton: TextView? = null

    /**
     * The pattern prints the hour without a leading zero, the minutes, an AM/PM marker, the full
     * month name, a two-digit day and a four-digit year. Month and marker text follow the default
     * locale.
     */
    private val dateFormat = DateTimeFormatter.ofPattern("h:mm a MMMM dd, yyyy")

    init {
        mainContent = itemView.findViewById(R.id.list_item_form_content)
        titleText = itemView.findViewById(R.id.list_item_form_title)
        assigneeText = itemView.findViewById(R.id.list_item_form_assignee_name)
        sendDateText = itemView.findViewById(R.id.list_item_form_send_date)
        progressBar = itemView.findViewById(R.id.list_item_form_progress_bar)
        progressValue = itemView.findViewById(R.id.list_item_form_progress_value)
        bookingButton = itemView.findViewById(R.id.list_item_form_booking_button)
    }

    fun bind(form: Form, formListMode: FormListMode) {
        titleText?.text = form.title
        assigneeText?.text = form.displayName
        // The stored time is taken as an instant and shown at the device's current UTC offset.
        val date = form.formDate.toInstant().atOffset(OffsetDateTime.now().offset)
        sendDateText?.text = date.format(dateFormat)

        val progress = form.calculateProgress()
        // Progress shows only once a question has an answered date and the value is above zero.
        // For example, 40 sets the bar to 40 and fills numberWithPercent with 40.
        if (progress == 0 || form.questionFirstAnsweredDate == null) {
            progressBar?.visibility = View.GONE
            progressValue?.visibility = View.GONE
        } else {
            // Recycled holders may have hidden these views for an earlier form
            progressBar?.visibility = View.VISIBLE
            progressValue?.visibility = View.VISIBLE
            progressBar?.progress = progress
            progressValue?.text = itemView.context.getString(R.string.numberWithPercent, progress)
        }

        mainContent?.setOnClickListener {
            callback(form)
        }

        populateBookingButton(form, formListMode)
    }

    private fun populateBookingButton(form: Form, formListMode: FormListMode) {
        // In BOOKING_SCREEN mode the button is hidden whatever the form's booking.
        if (formListMode == FormListMode.BOOKING_SCREEN) {
            bookingButton?.visibility = View.GONE
            return
        }
        val bookingId = form.bookingId
        if (bookingId != null) {
            // The context is captured at bind time, and the id travels under the "bookingId" extra
            // key.
            val context = itemView.context
            bookingButton?.visibility = View.VISIBLE
            bookingButton?.setOnClickListener {
                val goToBooking = Intent(context, ViewSingleBookingActivity::class.java)
                goToBooking.putExtra("bookingId", bookingId)
                context.startActivity(goToBooking)
            }
        } else {
            bookingButton?.visibility = View.GONE
        }
    }
}
