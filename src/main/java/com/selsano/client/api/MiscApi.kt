/*
 * Declares a Retrofit endpoint for a caregiver's paystub data, returned as a raw ResponseBody that
 * the caller must parse.
 */
package com.selsano.client.api

import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

interface MiscApi {
    /**
     * Retrieves paystub metadata of the caregiver.
     */
    @GET("api/caregiverPaystubs/{cgId}?minimal=true")
    fun getPaystubsAsync(@Path("cgId") cgId: String): Deferred<Response<ResponseBody>>

}
