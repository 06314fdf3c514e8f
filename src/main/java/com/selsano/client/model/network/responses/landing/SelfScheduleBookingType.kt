/*
 * Describes a booking type with a required service date range; serviceType may be null.
 */
package com.selsano.client.model.network.responses.landing

import java.io.Serializable
import java.util.Date

data class SelfScheduleBookingType(
    val bookingType: String,
    val serviceType: String?,
    val serviceDateRangeStart: Date,
    val serviceDateRangeEnd: Date
) : Serializable
