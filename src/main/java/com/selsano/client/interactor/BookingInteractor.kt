/*
 * Validates a booking for check-in or check-out and reports the outcome through a callback, plus a
 * few small helpers for shift type, coordinate text, time text, the suggested-checkout message and
 * signature checks. validateBooking runs three checks in order: time, then tasks, then location.
 * It records each result on one CheckInOutData and gathers warnings in a separate list. The time
 * and task checks run at once. The location check is either immediate, when GPS tracking is
 * disabled, or asynchronous through LocationInteractor. Each path calls the callback exactly once,
 * so a caller must wait for it rather than read the result after the call returns.
 */
package com.selsano.client.interactor

import com.selsano.client.R
import com.selsano.client.bookings.checkinout.CheckInOutData
import com.selsano.client.bookings.checkinout.CheckInOutErrorCode
import com.selsano.client.bookings.checkinout.CheckInOutErrorCode.checkin_after_finish
import com.selsano.client.bookings.checkinout.CheckInOutErrorCode.checkin_out_of_fence
import com.selsano.client.bookings.checkinout.CheckInOutErrorCode.checkin_outside_buffer
import com.selsano.client.bookings.checkinout.CheckInOutErrorCode.checkout_before_start
import com.selsano.client.bookings.checkinout.CheckInOutErrorCode.checkout_out_of_fence
import com.selsano.client.bookings.checkinout.CheckInOutErrorCode.checkout_outside_buffer
import com.selsano.client.bookings.checkinout.CheckInOutErrorCode.invalid_coords
import com.selsano.client.bookings.checkinout.CheckInOutErrorCode.phone_gps_disabled
import com.selsano.client.bookings.checkinout.CheckInOutErrorCode.tasks_incomplete
import com.selsano.client.bookings.checkinout.CheckInOutLateThresholds
import com.selsano.client.bookings.checkinout.CheckInOutReason
import com.selsano.client.bookings.checkinout.CheckInOutReason.EARLY
import com.selsano.client.bookings.checkinout.CheckInOutReason.LATE
import com.selsano.client.bookings.checkinout.CheckInOutType
import com.selsano.client.bookings.checkinout.CheckInOutValidationStatus
import com.selsano.client.bookings.checkinout.LocationValidation
import com.selsano.client.bookings.checkinout.TaskValidation
import com.selsano.client.bookings.checkinout.TimeValidation
import com.selsano.client.model.network.responses.booking.Booking
import java.text.SimpleDateFormat
import java.time.OffsetDateTime
import java.util.Calendar
import java.util.Date
import java.util.Locale
import khronos.minus
import khronos.minutes
import khronos.plus

class BookingInteractor {

    /**
     * For a null booking the callback gets null data and no reasons. Otherwise it gets the data
     * plus warnings (EARLY, LATE, OUT_OF_FENCE). A check that produced a warning leaves its
     * validation field unset, not success.
     */
    fun validateBooking(
        booking: Booking?,
        type: CheckInOutType,
        callback: (CheckInOutData?, List<CheckInOutReason>) -> Unit
    ) {
        if (booking == null) {
            callback(null, emptyList())
            return
        }
        val data = CheckInOutData(booking.id, type)
        val errorsAndWarnings = ArrayList<CheckInOutReason>()

        // Time validations
        val timeErrorCode = checkForBookingTimeErrors(booking, type, data.time)
        if (timeErrorCode != null) {
            data.timeValidation = TimeValidation(CheckInOutValidationStatus.error, timeErrorCode)
        } else {
            val earlyLateReason = isEarlyLateReasonRequired(booking, type, data.time)
            if (earlyLateReason != null) {
                errorsAndWarnings.add(earlyLateReason)
            } else {
                data.timeValidation = TimeValidation(CheckInOutValidationStatus.success, null)
            }
        }

        // Task validations
        data.taskValidation = bookingTaskValidation(type, booking)

        // Location validations
        if (booking.disableGPSTracking) {
            data.locationValidation =
                LocationValidation(CheckInOutValidationStatus.success, null, null)
            callback(data, errorsAndWarnings)
        } else {
            // The result arrives in a lambda, so the callback may run after validateBooking has
            // returned.
            LocationInteractor().isWithinBookingGeofence(booking) { location, withinFence, locationServicesOn ->
                if (location == null) {
                    // A null or false locationServicesOn is reported as GPS disabled; only an
                    // explicit true means the services were on but gave no usable coordinates.
                    val errorCode = if (locationServicesOn == true) {
                        invalid_coords
                    } else {
                        phone_gps_disabled
                    }
                    data.locationValidation =
                        LocationValidation(CheckInOutValidationStatus.error, errorCode, withinFence)
                    callback(data, errorsAndWarnings)
                } else {
                    // Coordinates are stored longitude first, latitude second; the format helpers
                    // below read them in the same order.
                    data.coords = listOf(location.longitude, location.latitude)
                    val requireLocationForType = when (type) {
                        // Both check-in and check-out read their location requirement from
                        // checkOutRequirements.
                        CheckInOutType.CHECK_IN -> booking.checkOutRequirements.requireLocationOnCheckin
                        CheckInOutType.CHECK_OUT -> booking.checkOutRequirements.requireLocationOnCheckout
                    }
                    if (withinFence == false && requireLocationForType) {
                        val errorCode = when (type) {
                            CheckInOutType.CHECK_IN -> checkin_out_of_fence
                            CheckInOutType.CHECK_OUT -> checkout_out_of_fence
                        }
                        data.locationValidation = LocationValidation(
                            CheckInOutValidationStatus.error,
                            errorCode,
                            withinFence
                        )
                        callback(data, errorsAndWarnings)
                    } else if (withinFence == false) {
                        errorsAndWarnings.add(CheckInOutReason.OUT_OF_FENCE)
                        callback(data, errorsAndWarnings)
                    } else {
                        data.locationValidation =
                            LocationValidation(
                                CheckInOutValidationStatus.success,
                                null,
                                withinFence
                            )
                        callback(data, errorsAndWarnings)
                    }
                }
            }
        }
    }

    private fun bookingTaskValidation(
        type: CheckInOutType,
        booking: Booking
    ): TaskValidation? =
        if (type == CheckInOutType.CHECK_OUT) {
            val taskErrorCode = checkForBookingTaskErrors(booking)
            if (taskErrorCode != null) {
                TaskValidation(CheckInOutValidationStatus.error, taskErrorCode)
            } else {
                TaskValidation(CheckInOutValidationStatus.success, null)
            }
        } else null

    /**
     * Comparisons are strict, so a time exactly on a boundary passes. Example: start 9:00,
     * checkInBuffer 15: a check-in at 8:44 gives checkin_outside_buffer, 8:45 passes. With end
     * 17:00 and checkOutBuffer 30, a check-out at 17:31 gives checkout_outside_buffer.
     */
    private fun checkForBookingTimeErrors(
        booking: Booking,
        type: CheckInOutType,
        currentTime: Date
    ): CheckInOutErrorCode? {
        val now = createOffsetDateTime(currentTime)
        val bookingStart = createOffsetDateTime(booking.bookingTimes.startDate)
        val bookingEnd = createOffsetDateTime(booking.bookingTimes.endDate)

        when (type) {
            CheckInOutType.CHECK_IN -> {
                val checkInOffset = booking.checkInBuffer
                if (now.isBefore(bookingStart.minusMinutes(checkInOffset.toLong()))) {
                    return checkin_outside_buffer
                }
                if (now.isAfter(bookingEnd)) {
                    return checkin_after_finish
                }
            }
            CheckInOutType.CHECK_OUT -> {
                val checkedOutBuffer = bookingEnd.plusMinutes(booking.checkOutBuffer.toLong())
                if (now.isBefore(bookingStart)) {
                    return checkout_before_start
                }
                if (now.isAfter(checkedOutBuffer)) {
                    return checkout_outside_buffer
                }
            }
        }
        return null
    }

    /**
     * Uses the device's current offset. isBefore and isAfter on OffsetDateTime compare instants,
     * so the chosen offset does not change the results above.
     */
    private fun createOffsetDateTime(date: Date): OffsetDateTime {
        return date
            .toInstant()
            .atOffset(OffsetDateTime.now().offset)
    }

    /**
     * Example: start 9:00, checkInEarly 10, checkInLate 5: before 8:50 gives EARLY, after 9:05
     * gives LATE, and 8:50 through 9:05 gives null. Check-out does the same against the end time
     * with the check-out thresholds.
     */
    private fun isEarlyLateReasonRequired(
        booking: Booking?,
        type: CheckInOutType,
        currentTime: Date
    ): CheckInOutReason? {
        val lateThresholds = setUpThresholds(booking)
        var result: CheckInOutReason? = null
        booking?.bookingTimes?.let { bookingTime ->
            when (type) {
                CheckInOutType.CHECK_IN -> {
                    result = when {
                        currentTime.before(
                            bookingTime.startDate
                                .minus(lateThresholds.checkInEarly.minutes)
                        ) -> EARLY
                        currentTime.after(
                            bookingTime.startDate
                                .plus(lateThresholds.checkInLate.minutes)
                        ) -> LATE
                        else -> null
                    }
                }
                CheckInOutType.CHECK_OUT -> {
                    result = when {
                        currentTime.before(
                            bookingTime.endDate
                                .minus(lateThresholds.checkOutEarly.minutes)
                        ) -> EARLY
                        currentTime.after(
                            bookingTime.endDate
                                .plus(lateThresholds.checkOutLate.minutes)
                        ) -> LATE
                        else -> null
                    }
                }
                else -> {
                    result = null
                }
            }
        }
        return result
    }

    /**
     * Reports tasks_incomplete only when the booking requires completed tasks and
     * completedBookingTasks is below totalBookingTasks; otherwise null.
     */
    private fun checkForBookingTaskErrors(booking: Booking): CheckInOutErrorCode? {
        val requirements = booking.checkOutRequirements
        if (requirements.requireCompletedTasksOnCheckout &&
            booking.completedBookingTasks < booking.totalBookingTasks
        ) {
            return tasks_incomplete
        } else {
            return null
        }
    }

    /**
     * A null booking keeps the defaults that CheckInOutLateThresholds is constructed with.
     */
    private fun setUpThresholds(booking: Booking?): CheckInOutLateThresholds {
        val lateThresholds = CheckInOutLateThresholds()

        if (booking == null) {
            return lateThresholds
        }

        lateThresholds.checkOutLate = booking.checkOutLateThreshold
        lateThresholds.checkOutEarly = booking.checkOutEarlyThreshold

        lateThresholds.checkInLate = booking.checkInLateThreshold
        lateThresholds.checkInEarly = booking.checkInEarlyThreshold

        return lateThresholds
    }

    /**
     * @param booking
     * @return shift type,
     * ShiftType.SINGLE is a shift that does not have continuous information available
     */
    fun getShiftType(booking: Booking?): ShiftType {
        // Forward only gives BEGINNING, both directions give MIDDLE, backward only gives END.
        // Neither direction, or no continuous data, gives SINGLE.
        val shiftType: ShiftType
        val continuous = booking?.continuous

        if (continuous != null) {
            shiftType = when {
                continuous.forward && !continuous.backward -> {
                    ShiftType.BEGINNING
                }
                continuous.forward && continuous.backward -> {
                    ShiftType.MIDDLE
                }
                !continuous.forward && continuous.backward -> {
                    ShiftType.END
                }
                else -> {
                    ShiftType.SINGLE
                }
            }
        } else {
            shiftType = ShiftType.SINGLE
        }
        return shiftType
    }

    /**
     * The last element is shown as latitude and the first as longitude, matching the
     * longitude-first order written into data.coords.
     */
    fun formatCheckInCoordinates(booking: Booking?): String {
        //this is needed as long as Booking.CheckIn and Booking.coordinates are both Nullable
        return if (booking?.checkIn?.coordinates == null || booking.checkIn?.coordinates?.isEmpty() == true) {
            "no check-in coordinates"
        } else {
            "check-in coordinates: [lat: ${booking.checkIn?.coordinates?.last()}, long: ${booking.checkIn?.coordinates?.first()}]"
        }
    }

    fun formatCheckOutCoordinates(booking: Booking?): String {
        //this is needed as long as Booking.CheckOut and Booking.coordinates are both Nullable
        return if (booking?.checkOut?.coordinates == null || booking.checkOut?.coordinates?.isEmpty() == true) {
            "no check-out coordinates"
        } else {
            "check-out coordinates: [lat: ${booking.checkOut?.coordinates?.last()}, long: ${booking.checkOut?.coordinates?.first()}]"
        }
    }

    /**
     * Example: 14:05 gives "2:05 pm". Locale.US fixes the AM/PM marker, which is then lowercased.
     * The time zone is the device default.
     */
    fun formatDateForTimeDisplay(date: Date): String {
        return SimpleDateFormat("h:mm a", Locale.US).format(date).lowercase(Locale.US)
    }

    /**
     * Returns a string resource id, choosing the "passed" wording once the current time is after
     * suggestedCheckoutTime. With no suggested time, the plain message is used.
     */
    fun determineSuggestedCheckoutMessage(booking: Booking?): Int {
        val suggestedCheckoutTime = booking?.suggestedCheckoutTime
        return if (suggestedCheckoutTime != null && Calendar.getInstance().time.after(suggestedCheckoutTime)) {
            R.string.adjusted_checkout_time_passed
        } else {
            R.string.adjusted_checkout_time
        }
    }

    /**
     * True when any required signature, caregiver or client, is still missing; a null booking
     * needs none.
     */
    fun needsSignatures(booking: Booking?): Boolean {
        var result = false
        if (booking != null) {
            val caregiverSignatureMissing = (booking.requiresCaregiverSignature
                    && !booking.hasCaregiverSignature)
            val clientSignatureMissing = (booking.requiresClientSignature
                    && !booking.hasClientSignature)
            result = caregiverSignatureMissing || clientSignatureMissing
        }
        return result
    }
}
