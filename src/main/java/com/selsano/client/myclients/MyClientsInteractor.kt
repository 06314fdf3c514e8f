/*
 * Requests clients for a one-year window starting now, formatting both ends with the shared
 * pattern and handing the result or error to the callback through the inherited network service.
 */
package com.selsano.client.myclients

import com.selsano.client.api.Error
import com.selsano.client.api.MyClientsApi
import com.selsano.client.api.NetworkRequestable
import com.selsano.client.api.NetworkService
import java.time.OffsetDateTime

class MyClientsInteractor(service: NetworkService) : NetworkRequestable(service) {

    fun getClients(callback: (List<Client>?, Error?) -> Unit) {
        val startDate = OffsetDateTime.now()
        // The end is the same instant one year later, in the same offset.
        val endDate = startDate.plusYears(1)
        val startString = startDate.format(ClientSearchForm.format)
        val endString = endDate.format(ClientSearchForm.format)
        val form = ClientSearchForm(startString, endString)
        val api = networkService.create(MyClientsApi::class.java)
        networkService.makeNetworkRequest(
            api.getClientsAsync(form),
            callback)
    }
}
