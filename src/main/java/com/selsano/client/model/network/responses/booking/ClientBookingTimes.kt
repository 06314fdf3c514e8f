/*
 * Booking start and end, read from JSON keys "s" and "e".
 */
package com.selsano.client.model.network.responses.booking

import com.squareup.moshi.Json

import java.io.Serializable
import java.util.Date

/**
 * Both dates are non-null, so a missing key fails parsing.
 */
data class ClientBookingTimes(
    @Json(name = "s")
    var startDate: Date,
    @Json(name = "e")
    var endDate: Date
): Serializable
