/*
 * Serializable result of the location check, stamped with its creation time unless one is given.
 */
package com.selsano.client.bookings.checkinout

import java.io.Serializable
import java.util.Calendar
import java.util.Date

data class LocationValidation(
    val status: CheckInOutValidationStatus,
    val code: CheckInOutErrorCode?,
    val inFence: Boolean?,
    val time: Date = Calendar.getInstance().time,
) : Serializable
