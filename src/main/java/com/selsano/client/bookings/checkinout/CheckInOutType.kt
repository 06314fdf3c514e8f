/*
 * Tells check-in from check-out; the summary screen picks its titles by it.
 */
package com.selsano.client.bookings.checkinout

enum class CheckInOutType {
    CHECK_IN,
    CHECK_OUT
}
