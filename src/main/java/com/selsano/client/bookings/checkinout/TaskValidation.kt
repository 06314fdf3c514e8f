/*
 * Serializable result of a task check, timestamped when created unless a time is given.
 */
package com.selsano.client.bookings.checkinout

import java.io.Serializable
import java.util.Calendar
import java.util.Date

data class TaskValidation(
    val status: CheckInOutValidationStatus,
    val code: CheckInOutErrorCode?,
    val time: Date = Calendar.getInstance().time
) : Serializable
