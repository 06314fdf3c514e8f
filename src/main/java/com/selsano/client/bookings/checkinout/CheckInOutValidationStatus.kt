/*
 * Outcome of one validation step; submitting a reason sets success.
 */
package com.selsano.client.bookings.checkinout

enum class CheckInOutValidationStatus {
    success,
    error
}
