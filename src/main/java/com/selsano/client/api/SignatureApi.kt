/*
 * Retrofit endpoint declarations for caregiver signatures: three GETs that return signature lists
 * and two POST pairs that sign or skip a booking's signature. Each sign and skip request comes
 * twice on the same path. One returns Deferred<Response> for coroutine callers, which needs a
 * Deferred call adapter in the Retrofit setup. The other returns a Call that the caller must
 * execute or enqueue itself.
 */
package com.selsano.client.api

import com.selsano.client.model.network.responses.signature.SignatureResponse
import com.selsano.client.model.network.responses.signature.SignatureResult
import com.selsano.client.model.network.responses.signature.SignatureSkipBody
import kotlinx.coroutines.Deferred
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path

interface SignatureApi {

    /**
     * The booking id is put into the {bid} path segment, and the response is parsed by the
     * configured converter.
     */
    @GET("api/mobile/caregiver/signatures/v3/for/booking/{bid}")
    fun getSignaturesForBookingAsync(@Path("bid") bid: String) : Deferred<Response<SignatureResponse>>

    /*
    Get list of signatures that caregiver is missing signatures for
     */

    @GET("api/mobile/caregiver/signatures/v3/for/caregiver")
    fun getMissingCaregiverSignaturesAsync() : Deferred<Response<SignatureResponse>>


    /*
    Get list of all signatures
     */

    @GET("api/mobile/caregiver/signatures/v3")
    fun getAllSignaturesRelatedToCaregiverAsync() : Deferred<Response<SignatureResponse>>

    @Multipart
    @POST("api/mobile/caregiver/signatures/v3/sign/{bid}")
    fun postSignaturesAsync(
        @Path("bid") bid: String,
        @Part signature: MultipartBody.Part,
        @Part("signatureText") signatureText: RequestBody,
        @Part("signatureStartTime") signatureStartTime: RequestBody,
        @Part("signatureEndTime") signatureEndTime: RequestBody,
    ): Deferred<Response<SignatureResult>>

    /**
     * Builds the same multipart request as postSignaturesAsync, but nothing is sent until the
     * returned Call is executed.
     */
    @Multipart
    @POST("api/mobile/caregiver/signatures/v3/sign/{bid}")
    fun postSignaturesBlocking(
        @Path("bid") bid: String,
        @Part signature: MultipartBody.Part,
        @Part("signatureText") signatureText: RequestBody,
        @Part("signatureStartTime") signatureStartTime: RequestBody,
        @Part("signatureEndTime") signatureEndTime: RequestBody,
    ): Call<SignatureResult>

    /**
     * Skipping uses an api/bookings path rather than api/mobile/caregiver, and sends
     * SignatureSkipBody as the serialized request body instead of multipart parts.
     */
    @POST("api/bookings/caregiver/v3/sign/{bid}/skip")
    fun skipSignatureAsync(
        @Path("bid") bid: String,
        @Body body: SignatureSkipBody
    ): Deferred<Response<SignatureResult>>

    @POST("api/bookings/caregiver/v3/sign/{bid}/skip")
    fun skipSignatureBlocking(
        @Path("bid") bid: String,
        @Body body: SignatureSkipBody
    ): Call<SignatureResult>

}
