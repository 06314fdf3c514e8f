/*
 * Wraps the organization-details request in a cold Flow that emits Failure on error and Success on
 * data. On success it also saves the organization to preferences and tags logs with it. The flow
 * stays open until the collector cancels, because awaitClose has no closing trigger.
 */
package com.selsano.client.interactor.auth

import com.selsano.client.Log
import com.selsano.client.api.NetworkRequestable
import com.selsano.client.api.NetworkService
import com.selsano.client.model.ServiceConsolidator
import com.selsano.client.model.events.ResponseWrapper
import com.selsano.client.model.local.preferences.organization.OrganizationPreferences
import com.selsano.client.model.network.api.LoginApi
import com.selsano.client.model.network.responses.auth.UserOrganization
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class OrganizationsInteractor(networkService: NetworkService): NetworkRequestable(networkService) {

    fun getOrganization(): Flow<ResponseWrapper<UserOrganization>> = callbackFlow {
        val api = networkService.create(LoginApi::class.java, authorizesNetworkCalls = false)

        networkService.makeNetworkRequest(
            call = api.getOrganizationDetailsAsync(),
            completion = { organization, error ->
                error?.let {
                    Log.e(TAG, "Unable to fetch organization. ${it.logMessage}")
                    // A missing error code is sent as 0; if both an error and an organization
                    // arrive, Failure is emitted before Success.
                    trySend(ResponseWrapper.Failure(errorCode = it.code ?: 0))
                }

                organization?.let {
                    OrganizationPreferences.updatePreferences(it)
                    ServiceConsolidator.setOrganizationForLogs(it)
                    trySend(ResponseWrapper.Success(it))
                }
            }
        )

        // Keeps the flow open after the callback fires; collectors must cancel it themselves, for
        // example with first().
        awaitClose {  }
    }

    val TAG = javaClass.simpleName

}
