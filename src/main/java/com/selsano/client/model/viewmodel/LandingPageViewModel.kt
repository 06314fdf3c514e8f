/*
 * Backs the landing page by pulling landing content and today's locally stored bookings into
 * LiveData, handing signature notification results to a caller's callback, and mirroring remote
 * tasks into offline storage. Each gateway comes from ServiceConsolidator. Each fetch raises the
 * inherited loading flag before its request and clears it when the result arrives. Signatures
 * bypass the model's state apart from the loading flag.
 */
package com.selsano.client.model.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.selsano.client.Log
import com.selsano.client.api.Error
import com.selsano.client.common.helpers.SyncHelper
import com.selsano.client.gateway.OnlineLandingGateway
import com.selsano.client.model.ServiceConsolidator
import com.selsano.client.model.events.ResponseWrapper
import com.selsano.client.model.events.UIState
import com.selsano.client.model.network.responses.booking.Booking
import com.selsano.client.model.network.responses.landing.LandingPageContent
import com.selsano.client.model.network.responses.signature.SignatureResponse
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class LandingPageViewModel: UIStateViewModel() {
    companion object {
        private const val TAG = "LandingPageViewModel"
    }

    /**
     * Read once when the view model is created, so fetchLandingPageContent checks it for null on
     * each call.
     */
    private val landingGateway: OnlineLandingGateway? =
        ServiceConsolidator.onlineLandingGateway
    private val mutableLandingPageContent = MutableLiveData<LandingPageContent?>()
    val landingPageContent: LiveData<LandingPageContent?>
        get() = mutableLandingPageContent

    fun fetchLandingPageContent() {
        updateUIState(UIState(true))

        // The local copy lets the compiler smart-cast the nullable property after the null check.
        val landingGateway = landingGateway
        if (landingGateway == null) {
            updateUIState(UIState(false))
            Log.e(TAG, "No gateway exists for fetching landing page content")
        } else {
            landingGateway.getLandingPageContent { data, error ->
                updateUIStateAsync(UIState(false))

                if (error != null) {
                    Log.e(TAG, "Failed to fetch landing page content")
                }

                // Posted even after an error, so observers receive whatever data the gateway
                // passed alongside it.
                mutableLandingPageContent.postValue(data)
            }
        }
    }

    private val mutableLandingPageBookings = MutableLiveData<List<Booking>?>()
    val landingPageBookings: LiveData<List<Booking>?>
        get() = mutableLandingPageBookings

    fun fetchSignaturesForNotification(callback: (SignatureResponse?, Error?) -> Unit) {
        val onlineSignatureGateway = ServiceConsolidator.onlineSignatureGateway
        // The error goes back through the callback before the loading flag is touched, so a
        // missing gateway leaves the UI state unchanged.
        if (onlineSignatureGateway == null) {
            callback(null, Error(null, "No gateway exists to handle signature notification fetch", null))
            return
        }

        updateUIState(UIState(true))
        onlineSignatureGateway.fetchRemoteSignaturesForLandingNotification { data, error ->
            updateUIStateAsync(UIState(false))
            callback(data, error)
        }
    }

    fun fetchBookingsForLanding() {
        val offlineBookingGateway = ServiceConsolidator.offlineBookingGateway

        // Both updates here use postValue. If the gateway is null, the true and false posts may
        // coalesce, so observers see only false.
        updateUIStateAsync(UIState(true))
        if (offlineBookingGateway == null) {
            updateUIStateAsync(UIState(false))
            return
        }

        offlineBookingGateway?.getBookingsForToday { result, error ->
            updateUIStateAsync(UIState(false))
            if (error != null) {
                Log.e(TAG, "Failed to get locally stored bookings for today: ${error.logMessage}")
                mutableLandingPageBookings.postValue(null)
            } else {
                mutableLandingPageBookings.postValue(result)
            }
        }
    }

    // Fetches tasks remotely and stores each successful result in the offline gateway
    fun fetchTasksRemotely() {
        // No loading state changes and nothing is stored while sync work runs.
        if (SyncHelper.syncWorkIsInProgress()) {
            return
        }

        val remoteGateway = ServiceConsolidator.onlineTasksGateway
        val offlineGateway = ServiceConsolidator.offlineTasksGateway

        remoteGateway?.getTasks()?.onEach {
           // The flag is true only for Loading emissions. Any other wrapper, successful or not,
           // clears it.
           updateUIStateAsync(UIState(it is ResponseWrapper.Loading))

           // Only successful results with non-null data are stored. launchIn ties collection to
           // viewModelScope, so it stops when the view model is cleared.
           if (it is ResponseWrapper.Success && it.data != null) {
               offlineGateway?.storeTasks(it.data)
           }
        }?.launchIn(viewModelScope)
    }
}
