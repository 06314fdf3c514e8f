/*
 * Booking record read from JSON by Moshi, with `@Json` names mapping wire keys to property names.
 * Check-in, check-out, signature flags, task count and approved times are `var`s so they can
 * change after parsing, while the rest stays fixed. Its methods derive a `BookingState`, a
 * missing-signature check and a one-entry client summary from those fields.
 */
package com.selsano.client.model.network.responses.booking

import com.selsano.client.model.network.responses.landing.BookingClientInformation
import com.selsano.client.model.network.responses.landing.BookingState
import com.squareup.moshi.Json
import java.io.Serializable
import java.util.Date

data class Booking(
    @Json(name = "_id") val id: String,
    val address: Address?,
    val careplanSummary: String?,
    val entryInfo: String?,
    val cid: String,
    val cfn: String,
    val cln: String,
    var checkIn: CheckIn?,
    var checkOut: CheckOut?,
    val clientDisplayName: String,
    val clientContacts: List<ClientContact>?,
    val continuous: Continuous?,
    @Json(name = "nTime") val bookingTimes: BookingTimes,
    @Json(name = "mobileDisplayName") val bookingCategory: String?,
    @Json(name = "requiresSignature") val requiresClientSignature: Boolean,
    val requiresCaregiverSignature: Boolean,
    var hasClientSignature: Boolean,
    var hasCaregiverSignature: Boolean,
    var completedBookingTasks: Int,
    val totalBookingTasks: Int,
    val bookingType: String,
    val checkOutLateThreshold: Int = 20,
    val checkOutEarlyThreshold: Int = 30,
    val checkInLateThreshold: Int = 5,
    val checkInEarlyThreshold: Int = 30,
    val checkInBuffer: Int,
    val checkOutBuffer: Int,
    var approvedStartTime: Date?,
    var suggestedCheckoutTime: Date?,
    var approvedEndTime: Date?,
    val checkOutRequirements: CheckoutRequirements,
    val disableGPSTracking: Boolean,
    val checkInOutRadius: Float
): Serializable {

    /**
     * Determines the [BookingState]:
     * checked out if the check-out succeeded, otherwise checked in
     * if the check-in succeeded, otherwise not started.
     */
    fun determineBookingState() : BookingState {
        // A booking with no check-out, or one whose check-out did not succeed, falls through to
        // the check-in test; for example, `checkIn.success = true` with `checkOut = null` gives
        // CHECKED_IN.
        return when {
            checkOut?.success ?: false -> BookingState.CHECKED_OUT
            checkIn?.success ?: false -> BookingState.CHECKED_IN
            else -> BookingState.NOT_STARTED
        }
    }

    fun isMissingSignatures() : Boolean {
        // Each signature counts only when required, so with neither required this is false. With
        // the client signature required but absent and no caregiver signature required, it is
        // true.
        return (requiresCaregiverSignature && !hasCaregiverSignature) || (requiresClientSignature && !hasClientSignature)
    }

    fun getClientInformation() : List<BookingClientInformation> {
        // The list always has exactly one entry. The name joins `cfn` and `cln` with a space, and
        // a null address becomes an empty string.
        return listOf(
            BookingClientInformation(
                name = "$cfn $cln",
                address = this.address?.formatted ?: "",
                bookingType = this.bookingType
            )
        )
    }
}
