package com.selsano.client.api

import com.selsano.client.model.network.responses.landing.IncompleteTaskSectionsResponse
import com.selsano.client.model.network.responses.landing.LandingPageContent
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.GET

/**
 * The excludebooking flag is fixed in the URL, so this call never asks for bookings. Bookings with
 * incomplete tasks come from the second endpoint instead.
 */
interface LandingApi {
    /**
     * Retrieves the landing page content for the caregiver, excluding booking data.
     */
    @GET("api/mobile/caregiver/landing/v3?excludebooking=true")
    fun getLandingDataAsync(): Deferred<Response<LandingPageContent>>

    /**
     * Retrieves the caregiver's bookings with incomplete tasks, grouped into sections.
     */
    @GET("api/mobile/caregiver/landing/incomplete-tasks")
    fun getBookingsWithIncompleteTasksAsync(): Deferred<Response<IncompleteTaskSectionsResponse>>
}
