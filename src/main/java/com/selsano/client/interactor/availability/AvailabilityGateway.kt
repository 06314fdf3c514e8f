/*
 * Wraps the availability endpoints as cold flows. Each call emits Loading, then starts a request
 * through NetworkService, whose callback turns the result into Success or Failure. The callback
 * never closes the channel, so the flow stays open until the collector cancels it. All of this
 * runs on the IO dispatcher.
 */
package com.selsano.client.interactor.availability

import com.selsano.client.Log
import com.selsano.client.api.AvailabilityApi
import com.selsano.client.api.Error
import com.selsano.client.api.NetworkRequestable
import com.selsano.client.api.NetworkService
import com.selsano.client.model.events.ResponseWrapper
import com.selsano.client.model.network.requests.availability.AvailabilityRequest
import com.selsano.client.model.network.responses.availability.CaregiverAvailability
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOn

class AvailabilityGateway(networkService: NetworkService):
    NetworkRequestable(networkService) {

    companion object {
        val TAG: String = AvailabilityGateway::class.java.simpleName
    }

    private val api = networkService.create(AvailabilityApi::class.java)

    fun getAvailability(): Flow<ResponseWrapper<CaregiverAvailability?>> = callbackFlow {
        trySend(ResponseWrapper.Loading)
        val response: (CaregiverAvailability?, Error?) -> Unit =
            { availability, error ->
                if (availability != null){
                    trySend(ResponseWrapper.Success(availability))
                } else {
                    error?.logMessage?.let { Log.e(TAG, it) }
                    // The error's message and code are forwarded, and the code falls back to 0
                    // when error is null. For example, a callback of (null, null) emits
                    // Failure(null, errorCode = 0).
                    trySend(ResponseWrapper.Failure(error?.logMessage, errorCode = error?.code ?: 0))
                }
            }
        networkService.makeNetworkRequest(api.getAvailabilityAsync(), response)
        // Without awaitClose, callbackFlow's block would return before the callback fires, and the
        // builder would fail.
        awaitClose()
    }.flowOn(Dispatchers.IO)

    fun setAvailability(caregiverAvailability: CaregiverAvailability
    ): Flow<ResponseWrapper<CaregiverAvailability?>> = callbackFlow {
        trySend(ResponseWrapper.Loading)
        val availabilityRequest = AvailabilityRequest(caregiverAvailability)
        val response: (CaregiverAvailability?, Error?) -> Unit = { availability, error ->
                if (availability != null){
                    trySend(ResponseWrapper.Success(availability))
                }
                else if (error != null) {
                    error.logMessage?.let { Log.e(TAG, it) }
                    // This Failure carries no message or code, unlike the one in getAvailability.
                    trySend(ResponseWrapper.Failure())
                }
            }
        networkService.makeNetworkRequest(api.setAvailabilityAsync(availabilityRequest), response)
        awaitClose()
    }.flowOn(Dispatchers.IO)
}
