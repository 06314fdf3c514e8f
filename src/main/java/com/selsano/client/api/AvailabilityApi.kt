/*
 * Retrofit declarations for reading and replacing the caregiver availability. Both calls share one
 * path and return a Deferred that yields the server's CaregiverAvailability wrapped in a Response.
 */
package com.selsano.client.api

import com.selsano.client.model.network.requests.availability.AvailabilityRequest
import com.selsano.client.model.network.responses.availability.CaregiverAvailability
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

interface AvailabilityApi {
    @GET("api/mobile/caregiver/availability")
    fun getAvailabilityAsync(): Deferred<Response<CaregiverAvailability>>

    /**
     * Same path as the GET. The PUT verb and the AvailabilityRequest body are what make this the
     * update call.
     */
    @PUT("api/mobile/caregiver/availability")
    fun setAvailabilityAsync(
        @Body caregiverAvailability: AvailabilityRequest
    ): Deferred<Response<CaregiverAvailability>>
}
