/*
 * Declares a Retrofit endpoint that returns a client's emergency contacts as a deferred list
 * response.
 */
package com.selsano.client.api

import com.selsano.client.model.network.responses.emergency.EmergencyContactsResponseItem
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * The clientId argument fills the {clientId} segment of the GET path.
 */
interface EmergencyContactsApi {

    /**
     * @return All emergency contacts connected to a given client.
     */
    @GET("api/connections/client/{clientId}/emergency")
    fun fetchContactsAsync(@Path("clientId") clientId: String): Deferred<Response<List<EmergencyContactsResponseItem>>>
}
