package com.selsano.client.bookings.checkinout

/**
 * Thresholds for early and late check-in and check-out
 */
class CheckInOutLateThresholds {
    /**
     * These are defaults only; every field is mutable so callers can override it.
     */
    var checkOutLate = 20
    var checkOutEarly = 30
    var checkInLate = 5
    var checkInEarly = 30
}
