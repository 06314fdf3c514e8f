/*
 * Holds the booking shown on screen and its signatures as LiveData, and passes loading,
 * validation, check-in and check-out to a booking gateway, a signature gateway and a
 * BookingInteractor. setOfflineMode picks the offline or online pair of gateways, and later calls
 * use that pair. Each gateway-backed booking method raises the loading UIState before it calls the
 * gateway. It lowers that state in the callback or in the branch that handles a missing gateway.
 * Gateway callbacks write results with postValue, while the missing-gateway branches assign value
 * directly. The formatting and shift helpers read the current booking and delegate to
 * BookingInteractor.
 */
package com.selsano.client.model.viewmodel

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.selsano.client.Log
import com.selsano.client.api.Error
import com.selsano.client.bookings.checkinout.CheckInOutData
import com.selsano.client.bookings.checkinout.CheckInOutReason
import com.selsano.client.bookings.checkinout.CheckInOutType
import com.selsano.client.gateway.BookingGateway
import com.selsano.client.gateway.SignatureGateway
import com.selsano.client.interactor.BookingInteractor
import com.selsano.client.interactor.ShiftType
import com.selsano.client.model.ServiceConsolidator
import com.selsano.client.model.events.UIState
import com.selsano.client.model.network.responses.booking.Booking
import com.selsano.client.model.network.responses.signature.Signature
import com.selsano.client.model.network.responses.signature.SignatureResponse

import java.util.Date

class BookingViewModel : UIStateViewModel() {
    /**
     * setBooking sets this directly, and fetch results replace it. Any failed or impossible fetch
     * writes null, so observers of booking must handle a null value.
     */
    private val _booking: MutableLiveData<Booking> = MutableLiveData()

    val booking: LiveData<Booking>
        get() = _booking

    private val _signatures: MutableLiveData<List<Signature>> = MutableLiveData(listOf())

    val signatures: LiveData<List<Signature>>
        get() = _signatures

    /**
     * Null when no booking is loaded. refreshBooking uses the same lookup to decide whether to
     * fetch by id or fetch the current booking.
     */
    val id: String?
        get() = _booking.value?.id

    /**
     * The gateway may be null, so every method below checks for a missing gateway before
     * using it.
     */
    private var bookingGateway: BookingGateway? =
        ServiceConsolidator.onlineBookingGateway

    private val bookingInteractor = BookingInteractor()

    private var signatureGateway: SignatureGateway? =
        ServiceConsolidator.onlineSignatureGateway

    /**
     * Both gateways switch together, so booking and signature calls use the same mode. A request
     * already started keeps the gateway it copied into its local val.
     */
    fun setOfflineMode(isOffline: Boolean) {
        if (isOffline) {
            this.bookingGateway = ServiceConsolidator.offlineBookingGateway
            this.signatureGateway = ServiceConsolidator.offlineSignatureGateway
        } else {
            this.bookingGateway = ServiceConsolidator.onlineBookingGateway
            this.signatureGateway = ServiceConsolidator.onlineSignatureGateway
        }
    }

    fun setBooking(localBooking: Booking) {
        this._booking.value = localBooking
    }

    /**
     * Loads the current booking without an id. Copying the field into a local val means the null
     * check and the call use the same reference, even if setOfflineMode runs in between.
     */
    fun fetchBooking() {
        updateUIState(UIState(true))
        val gateway: BookingGateway? = bookingGateway
        if (gateway == null) {
            updateUIStateAsync(UIState(false))
            Log.e(
                TAG,
                "No gateway exists for fetching current booking"
            )
            // Clearing the booking here means observers see null both when no gateway exists and
            // when the request fails.
            this._booking.value = null
            return
        }
        gateway.getCurrentBooking(
            { updatedCurrentBooking, error ->
                updateUIStateAsync(UIState(false))
                if (error != null) {
                    Log.e(
                        TAG,
                        "Failed to update BookingViewModel with current booking"
                    )
                    // The gateway callback may run off the main thread, so both branches post
                    // instead of assigning value.
                    this@BookingViewModel._booking.postValue(null)
                } else {
                    Log.i(
                        TAG,
                        "Successfully updated BookingViewModel with current booking"
                    )
                    this@BookingViewModel._booking.postValue(updatedCurrentBooking)
                }
            }
        )
    }

    /**
     * An empty id falls back to the current-booking fetch, so fetchBooking("") behaves like
     * fetchBooking().
     */
    fun fetchBooking(bookingId: String) {
        if (bookingId.isEmpty()) {
            fetchBooking()
            return
        }
        updateUIState(UIState(true))
        val gateway: BookingGateway? = bookingGateway
        if (gateway == null) {
            updateUIStateAsync(UIState(false))
            Log.e(
                TAG,
                "No gateway exists for fetching specific booking"
            )
            this._booking.value = null
            return
        }
        gateway.getSingleBooking(bookingId) { updatedSpecificBooking, error ->
            updateUIStateAsync(UIState(false))
            if (error != null) {
                Log.e(
                    TAG,
                    "Failed to update BookingViewModel with specific booking"
                )
                this@BookingViewModel._booking.postValue(null)
                // Leaves only the lambda, which skips the success log and the post.
                return@getSingleBooking
            }
            Log.i(
                TAG,
                "Successfully updated BookingViewModel with specific booking"
            )
            this@BookingViewModel._booking.postValue(updatedSpecificBooking)
        }
    }

    /**
     * With no loaded booking, or one with an empty id, this loads the current booking. Otherwise
     * it reloads the same booking by id. The Elvis return below exits only if the booking became
     * null between the check and the read.
     */
    fun refreshBooking() {
        if (_booking.value?.id.isNullOrEmpty()) {
            fetchBooking()
            return
        }
        fetchBooking(bookingId = _booking.value?.id ?: return)
    }

    fun validateBooking(
        type: CheckInOutType, callback: (CheckInOutData?, List<CheckInOutReason>) -> Unit) {
        updateUIState(UIState(true))
        // The interactor gets the loaded booking, which may be null. The caller's callback runs
        // after the loading state is lowered.
        bookingInteractor.validateBooking(_booking.value, type) { data, list ->
            updateUIStateAsync(UIState(false))
            callback(data, list)
        }
    }

    /**
     * This returns without any message when there is no booking or signature gateway. It never
     * changes UIState. On failure, signatures keeps its previous value, which starts as an empty
     * list.
     */
    fun fetchSignatures() {
        val booking = this._booking.value ?: return
        val gateway = signatureGateway ?: return
        gateway.fetchSignaturesForBooking(booking) { signatureResponse, error ->
            if (error != null || signatureResponse == null) {
                Log.e(TAG, "Failed to fetch signatures for booking ${booking.id}")
                return@fetchSignaturesForBooking
            }
            this@BookingViewModel._signatures.postValue(signatureResponse.signatures)
        }
    }

    fun checkIn(
        context: Context?,
        bookingId: String,
        data: CheckInOutData,
        callback: (Void?, Error?) -> Unit
    ) {
        updateUIState(UIState(true))
        val gateway = bookingGateway
        if (gateway == null) {
            updateUIState(UIState(false))
            // A missing gateway is reported through the callback right away rather than thrown, so
            // callers handle it like a gateway error.
            callback(null, Error(null, "No gateway exists for performing check-in", null))
            return
        }
        gateway.checkIn(context, bookingId, data) { result, error ->
            updateUIStateAsync(UIState(false))
            callback(result, error)
        }
    }

    fun checkOut(bookingId: String, data: CheckInOutData, callback: (Void?, Error?) -> Unit) {
        updateUIState(UIState(true))
        val gateway = bookingGateway
        if (gateway == null) {
            updateUIState(UIState(false))
            callback(null, Error(null, "No gateway exists for performing check-out", null))
            return
        }
        gateway.checkOut(bookingId, data) { result, error ->
            updateUIStateAsync(UIState(false))
            callback(result, error)
        }
    }

    /**
     * Unlike fetchSignatures, this returns the response through the callback and does not store it
     * in signatures. The booking check comes before the loading state is raised, so a missing
     * booking reports an error without showing loading.
     */
    fun fetchSignaturesForBooking(callback: (SignatureResponse?, Error?) -> Unit) {
        val booking = this._booking.value
        if (booking == null) {
            callback(null, Error(null, "No booking exists for fetching signatures", null))
            return
        }

        updateUIStateAsync(UIState(true))
        val interactor = signatureGateway ?: run {
            updateUIStateAsync(UIState(false))
            callback(
                null,
                Error(null, "No signature interactor exists for fetching signatures", null)
            )
            return
        }
        interactor.fetchSignaturesForBooking(booking) { result, error ->
            updateUIStateAsync(UIState(false))
            callback(result, error)
        }
    }

    /**
     * These helpers read _booking.value at call time, so their output follows whatever booking is
     * loaded, including none.
     */
    fun formatCheckInCoordinates(): String {
        return bookingInteractor.formatCheckInCoordinates(_booking.value)
    }

    fun formatCheckOutCoordinates(): String {
        return bookingInteractor.formatCheckOutCoordinates(_booking.value)
    }

    fun formatDateForTimeDisplay(date: Date): String {
        return bookingInteractor.formatDateForTimeDisplay(date)
    }

    fun determineSuggestedCheckoutMessage(): Int {
        return bookingInteractor.determineSuggestedCheckoutMessage(_booking.value)
    }

    fun getShiftType(): ShiftType {
        return bookingInteractor.getShiftType(_booking.value)
    }

    companion object {
        private const val TAG = "BookingViewModel"
    }
}
