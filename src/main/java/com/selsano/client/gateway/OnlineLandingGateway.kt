/*
 * Fetches landing-page data through LandingApi, with each method building the API from the
 * inherited networkService and passing its deferred call to makeNetworkRequest, which reports back
 * through a callback of decoded data and Error.
 */
package com.selsano.client.gateway

import com.selsano.client.api.Error
import com.selsano.client.api.LandingApi
import com.selsano.client.api.NetworkRequestable
import com.selsano.client.api.NetworkService
import com.selsano.client.model.network.responses.landing.IncompleteTaskSectionsResponse
import com.selsano.client.model.network.responses.landing.LandingPageContent

class OnlineLandingGateway(service: NetworkService) : NetworkRequestable(service) {

    /**
     * Network call to retrieve the landing page content
     */
    fun getLandingPageContent(callback: (responseData: LandingPageContent?, error: Error?) -> Unit) {
        // The API is created on every call, so nothing is cached between requests.
        val api = networkService.create(LandingApi::class.java)
        networkService.makeNetworkRequest(api.getLandingDataAsync()) { responseData, error ->
            if (error != null) {
                // On error, any response data is still handed on alongside the error.
                callback(responseData, error)
                return@makeNetworkRequest
            }

            // On success the error argument is always null.
            callback(responseData, null)
        }
    }

    /**
     * Network call to get the bookings with incomplete tasks
     */
    fun getBookingsWithIncompleteTasks(callback: (responseData: IncompleteTaskSectionsResponse?, error: Error?) -> Unit) {
        val api = networkService.create(LandingApi::class.java)
        // The caller's callback is passed straight through, so results reach it unchanged.
        networkService.makeNetworkRequest(api.getBookingsWithIncompleteTasksAsync(), callback)
    }
}
