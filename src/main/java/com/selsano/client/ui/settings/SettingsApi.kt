package com.selsano.client.ui.settings

import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * Gathers settings-related endpoints.
 *
 * Endpoint methods naming shall always end in Async, and shall always return an Deferred object.
 */
interface SettingsApi {

    /**
     * id fills the {id} path segment. The body carries the email, the phone number serialized as
     * "pn", and the notification flags.
     */
    @PUT("api/users/{id}")
    fun updateUserNotificationPreferencesAsync(
        @Path("id") id: String,
        @Body user: PartialUser
    ): Deferred<Response<Void>>

    /**
     * Needs only the request body.
     */
    @POST("api/support")
    fun sendContactEmailAsync(@Body form: ContactForm): Deferred<Response<Void>>
}
