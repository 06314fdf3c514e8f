package com.selsano.client.api

import com.selsano.client.model.network.responses.GeofenceData
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Response<Void> means callers only learn the HTTP status of the report. The booking id goes into
 * the path.
 */
interface GeofenceApi {
    /**
     * Sends geofence data to the backend for a particular booking.
     *
     * @param bid the id of the booking associated with this geofence event
     * @param geofenceData the location data associated with this geofence event
     */
    @POST("api/geofencing/event/booking/{bid}")
    fun reportGeofenceEventAsync(@Path("bid") bid: String, @Body geofenceData: GeofenceData): Deferred<Response<Void>>
}
