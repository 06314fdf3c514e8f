/*
 * Summarizes one booking for a landing card; the secondary constructor fills every field from a
 * Booking, including values that Booking derives.
 */
package com.selsano.client.model.network.responses.landing

import com.selsano.client.model.network.responses.booking.Booking
import java.util.Date

data class BookingCard(
    val bookingId: String,
    val clientInformation: List<BookingClientInformation>,
    val state: BookingState,
    val missingSignatures: Boolean,
    val completedTasks:Int,
    val totalTasks:Int,
    val startDate: Date,
    val endDate: Date,
    val bookingType: String
) {
    /**
     * Calls Booking's helpers for client information, state and missing signatures, so the card
     * keeps the values they returned at construction time.
     */
    constructor(booking: Booking) : this(
        booking.id,
        booking.getClientInformation(),
        booking.determineBookingState(),
        booking.isMissingSignatures(),
        booking.completedBookingTasks,
        booking.totalBookingTasks,
        booking.bookingTimes.startDate,
        booking.bookingTimes.endDate,
        booking.bookingType)
}
