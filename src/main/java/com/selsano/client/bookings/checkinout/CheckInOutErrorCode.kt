/*
 * Lists the validation failure codes that CheckInOutData.errorCodes collects, each tied to the
 * string resource that shows its message to the user.
 */
package com.selsano.client.bookings.checkinout

import com.selsano.client.R

enum class CheckInOutErrorCode(val messageResource: Int) {
    checkin_outside_buffer(R.string.checkin_outside_buffer),
    checkout_outside_buffer(R.string.checkout_outside_buffer),
    checkin_after_finish(R.string.checkin_after_finish),
    checkout_before_start(R.string.checkout_before_start),
    tasks_incomplete(R.string.tasks_incomplete),
    phone_gps_disabled(R.string.phone_gps_disabled),
    invalid_coords(R.string.invalid_coords),
    /**
     * The check-in and check-out fence failures share one resource, so both show the same text.
     */
    checkin_out_of_fence(R.string.out_of_fence),
    checkout_out_of_fence(R.string.out_of_fence)
}
