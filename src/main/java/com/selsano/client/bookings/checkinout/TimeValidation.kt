/*
 * Serializable check-in/out validation result: status, optional error code, and a timestamp that
 * defaults to construction time.
 */
package com.selsano.client.bookings.checkinout

import java.io.Serializable
import java.util.Calendar
import java.util.Date

data class TimeValidation(val status: CheckInOutValidationStatus, val code: CheckInOutErrorCode?, val time: Date = Calendar.getInstance().time) : Serializable
