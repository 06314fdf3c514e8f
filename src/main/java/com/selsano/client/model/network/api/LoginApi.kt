/*
 * Retrofit declarations for login, organization lookup, password reset and change, device info,
 * and push-token registration. Most methods return Deferred<Response<T>>, which needs a coroutine
 * call adapter on the Retrofit instance. Login also has a Call form for synchronous execution.
 * Paths have no leading slash, so Retrofit resolves them relative to the base URL's path.
 */
package com.selsano.client.model.network.api

import com.selsano.client.model.local.preferences.auth.UserCredentials
import com.selsano.client.model.network.requests.FirebaseTokenBody
import com.selsano.client.model.network.requests.ForgotPasswordBody
import com.selsano.client.model.network.responses.ResetPasswordForm
import com.selsano.client.model.network.responses.ResetPasswordResponse
import com.selsano.client.model.network.responses.auth.ApplicationConfiguration
import com.selsano.client.model.network.responses.auth.DeviceInfo
import com.selsano.client.model.network.responses.auth.UserOrganization
import kotlinx.coroutines.Deferred
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface LoginApi {
    @POST("api/mobile/auth/login/v2")
    fun loginAsync(@Body userCredentials: UserCredentials): Deferred<Response<ApplicationConfiguration>>

    /**
     * Uses the same endpoint and body as loginAsync; the returned Call can be run with execute on
     * a background thread outside coroutines.
     */
    @POST("api/mobile/auth/login/v2")
    fun loginBlocking(@Body userCredentials: UserCredentials): Call<ApplicationConfiguration>

    @GET("api/mobile/organization")
    fun getOrganizationDetailsAsync(): Deferred<Response<UserOrganization>>

    @POST("api/users/email/sendforgetpassemail")
    fun sendForgotPasswordEmailAsync(@Body forgotPasswordBody: ForgotPasswordBody): Deferred<Response<String>>

    /**
     * Retrofit URL-encodes the id value and substitutes it into {id}.
     */
    @POST("api/users/{id}/device")
    fun sendDeviceInfoAsync(@Path("id") id: String, @Body deviceInfo: DeviceInfo): Deferred<Response<Void>>

    @POST("api/mobile/auth/changepassword")
    fun changePasswordAsync(@Body changePasswordForm: ResetPasswordForm): Deferred<Response<ResetPasswordResponse>>

    /**
     * A Response<Void> carries only the status and headers; its body is always null.
     */
    @PUT("api/mobile/caregiver/add-device-token")
    fun sendRegistrationToServerAsync(@Body firebaseToken: FirebaseTokenBody): Deferred<Response<Void>>

    @PUT("api/mobile/caregiver/remove-device-token")
    fun removeRegistrationFromServerAsync(@Body firebaseToken: FirebaseTokenBody): Deferred<Response<Void>>
}
