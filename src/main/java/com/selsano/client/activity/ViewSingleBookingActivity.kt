/*
 * Shows the details of one booking by hosting a BookingFragment in a single frame layout. The
 * fragment's data comes through a BookingViewModel scoped to this activity. The offline flag is
 * set on the view model before initUI loads the booking. The booking is taken from a serialized
 * Booking extra if one is present, otherwise it is fetched by ID. Each time the activity restarts,
 * it asks the view model to refresh the booking.
 */
package com.selsano.client.activity

import android.os.Bundle
import android.widget.FrameLayout

import androidx.lifecycle.ViewModelProvider

import com.selsano.client.R
import com.selsano.client.bookings.BookingFragment
import com.selsano.client.model.network.responses.booking.Booking
import com.selsano.client.model.viewmodel.BookingViewModel

class ViewSingleBookingActivity: LockableActivity() {
    companion object {
        /**
         * Intent extra keys for callers. Either bookingKey or bookingIdKey should be supplied, and
         * offlineModeKey defaults to false.
         */
        const val bookingIdKey = "bookingId"
        const val bookingKey = "booking"
        const val offlineModeKey = "offlineMode"
    }

    private var frame: FrameLayout? = null
    private lateinit var bookingViewModel: BookingViewModel
    private lateinit var bookingFragment: BookingFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.title_booking_detail)
        setContentView(R.layout.activity_frame_layout)
        frame = findViewById(R.id.activity_frame_layout_frame)
        // Hook up the booking view model.
        bookingViewModel = ViewModelProvider(this).get(BookingViewModel::class.java)
        // This must be set before initUI, which sets or fetches the booking.
        val isOffline = intent.getBooleanExtra(offlineModeKey, false)
        bookingViewModel.setOfflineMode(isOffline)

        initUI()
    }

    override fun onRestart() {
        super.onRestart()
        // Reload the booking so that changes made while stopped are shown.
        bookingViewModel.refreshBooking()
    }

    private fun initUI() {
        // A serialized booking takes priority over the ID. If neither extra is present, nothing is
        // loaded into the view model.
        val booking = intent.getSerializableExtra(bookingKey)
        if (booking != null) {
            bookingViewModel.setBooking(booking as Booking)
        } else {
            val bookingId = intent.getStringExtra(bookingIdKey)
            if (bookingId != null) {
                bookingViewModel.fetchBooking(bookingId)
            }
        }

        // A new fragment is built on every initUI call, but it is used only if the container is
        // empty.
        bookingFragment = BookingFragment.newInstance(false)

        // If the frame is not found, the booking fragment is never added. On recreation the
        // fragment manager restores the one added before.
        frame?.id?.takeIf { supportFragmentManager.findFragmentById(it) == null }?.let {
            // The frame's own view ID serves as the container ID for the transaction.
            supportFragmentManager.beginTransaction()
                .add(it, bookingFragment)
                .commit()
        }
    }
}
