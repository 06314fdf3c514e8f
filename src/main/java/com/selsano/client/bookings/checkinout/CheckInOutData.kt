package com.selsano.client.bookings.checkinout

import java.io.Serializable
import java.util.Calendar
import java.util.Date

/**
 * In-memory state for one check-in/out flow
 */
data class CheckInOutData(
    val bookingId: String,
    val type: CheckInOutType,
    val time: Date = Calendar.getInstance().time,
    var coords: List<Double>? = null,
    var earlyLateReason: String? = null,
    var outOfFenceReason: String? = null,
    var timeValidation: TimeValidation? = null,
    var taskValidation: TaskValidation? = null,
    var locationValidation: LocationValidation? = null
) : Serializable {

    /**
     * Returns true if all of the applicable validation steps return successful results
     */
    val isFullyValidated: Boolean
        get() {
            // A step that has not run yet leaves its validation null, and null never equals
            // success, so an unvalidated step counts as failed.
            val timeSuccess = timeValidation?.status == CheckInOutValidationStatus.success
            val taskSuccess = taskValidation?.status == CheckInOutValidationStatus.success
            val locationSuccess = locationValidation?.status == CheckInOutValidationStatus.success

            // Check-in ignores the task result, though a task code set during check-in still shows
            // up in errorCodes.
            return when (type) {
                CheckInOutType.CHECK_IN -> timeSuccess && locationSuccess
                CheckInOutType.CHECK_OUT -> timeSuccess && taskSuccess && locationSuccess
            }
        }

    /**
     * Collects any error codes returned from failed validation steps
     */
    val errorCodes: List<CheckInOutErrorCode>
        get() = listOfNotNull(timeValidation?.code, taskValidation?.code, locationValidation?.code)
}
