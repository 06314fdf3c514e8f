package com.selsano.client.api

import com.selsano.client.myclients.Client
import com.selsano.client.myclients.ClientSearchForm
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Uses POST so that the search filters travel in the request body.
 */
interface MyClientsApi {
    /**
     * Retrieves the list of clients the caregiver works with.
     */
    @POST("api/mobile/caregiver/client")
    fun getClientsAsync(@Body form: ClientSearchForm): Deferred<Response<List<Client>>>

}
