/*
 * Retrofit calls that list broadcasts and respond to one broadcast by id. The acknowledgement PUT
 * returns no body, so only its status code shows the result.
 */
package com.selsano.client.api

import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path

interface BroadcastApi {
    @GET("api/mobile/caregiver/broadcasts")
    fun getCaregiverBroadcastsAsync(): Deferred<Response<BroadcastResponse>>

    @PUT("api/caregiverBroadcasts/{id}/respond")
    fun acknowledgeBroadcastAsync(@Path("id") broadcastId: String,
                                  @Body body: BroadcastAcknowledgement): Deferred<Response<Void>>
}
