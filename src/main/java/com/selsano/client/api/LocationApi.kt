/*
 * Declares Retrofit endpoints that send caregiver location data to the server, each returning a
 * deferred response with no body.
 */
package com.selsano.client.api

import com.selsano.client.model.network.responses.Locations
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.PUT

interface LocationApi {
    /**
     *  Updates a caregiver's last known location on the server.
     */
    @POST("api/caregivers/lastKnownLocation")
    fun updateCaregiverLastKnownLocationAsync(@Body body: CoordinateBody): Deferred<Response<Void>>

    /**
     * Uses PUT rather than POST and sends the whole Locations body.
     */
    @PUT("api/caregiverLocations")
    fun updateCaregiverLocationsAsync(@Body body: Locations): Deferred<Response<Void>>
}
