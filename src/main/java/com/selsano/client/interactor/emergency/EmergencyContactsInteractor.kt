/*
 * Exposes the emergency contacts request as a flow. Each collection emits Loading first, then a
 * Success with the returned list, or logs the network error and emits a Failure.
 */
package com.selsano.client.interactor.emergency

import com.selsano.client.Log
import com.selsano.client.api.EmergencyContactsApi
import com.selsano.client.api.NetworkRequestable
import com.selsano.client.api.NetworkService
import com.selsano.client.model.events.ResponseWrapper
import com.selsano.client.model.network.responses.emergency.EmergencyContactsResponseItem
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class EmergencyContactsInteractor(networkService: NetworkService) : NetworkRequestable(networkService) {
    private val emergencyContactsApi = networkService.create(EmergencyContactsApi::class.java)

    fun fetchContacts(clientID : String) : Flow<ResponseWrapper<List<EmergencyContactsResponseItem>>> = callbackFlow {
        send(ResponseWrapper.Loading)

        networkService.makeNetworkRequest(emergencyContactsApi.fetchContactsAsync(clientID)) { result, networkError ->
            if (result != null) {
                trySend(ResponseWrapper.Success(result))
            } else if (networkError != null) {
                Log.e(TAG, "Unable to fetch emergency contacts ${networkError.logMessage}")
                trySend(ResponseWrapper.Failure())
            }
        }
        // awaitClose keeps the callbackFlow open until the collector cancels, so the network
        // callback can still send its result. Without it, the block would return and callbackFlow
        // would fail. The flow does not close itself after a result arrives.
        awaitClose {  }
    }

    companion object {
        internal const val TAG = "EmergencyContactsInteractor"
    }
}
