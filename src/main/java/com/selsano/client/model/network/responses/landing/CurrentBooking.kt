/*
 * Holds a mutable client name and start date for a current booking.
 */
package com.selsano.client.model.network.responses.landing

import java.util.Date

data class CurrentBooking (
    var clientName: String,
    var startDate: Date
)
