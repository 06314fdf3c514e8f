/*
 * Picks the first screen after start-up from saved organization preferences, stored credentials
 * and, when needed, a fetch of the current organization. The result reaches the fragment as
 * NavDirections posted to a LiveData. attemptOrganizationMigration is the only public entry point;
 * the private helpers either post a direction or run the fetch.
 */
package com.selsano.client.ui.auth.start

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavDirections
import com.selsano.client.common.ext.asLiveData
import com.selsano.client.interactor.auth.OrganizationsInteractor
import com.selsano.client.model.ServiceConsolidator
import com.selsano.client.model.events.ResponseWrapper
import com.selsano.client.model.local.preferences.auth.AuthPreferences
import com.selsano.client.model.local.preferences.organization.OrganizationPreferences
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class AuthStartViewModel : ViewModel() {

    private val _navigationObservable = MutableLiveData<NavDirections>()
    val navigationObservable: LiveData<NavDirections> = _navigationObservable.asLiveData()

    /**
     * With no saved preferences it goes to organizations. If disableEditingAvailability is null it
     * fetches the organization whether or not credentials exist. Otherwise, missing credentials
     * send it to login, and present ones trigger the fetch.
     */
    fun attemptOrganizationMigration() {
        val preferences = OrganizationPreferences.getPreferences()
        val credentials = ServiceConsolidator.loginGateway?.checkCredentials()
        preferences?.let {
            if (it.disableEditingAvailability == null) {
                getCurrentOrganizationConfig()
            } else if (credentials == null) {
                navigateToLogin()
            } else {
                getCurrentOrganizationConfig()
            }
        } ?: run {
            navigateToOrganizations()
        }
    }
    
    /**
     * If the interactor or its flow is null, nothing is launched and no direction is posted.
     * Loading emissions are skipped. Success goes to login, while failure clears the saved
     * credentials before going to organizations.
     */
    private fun getCurrentOrganizationConfig() {
        ServiceConsolidator
            .createNetworkRequestableObject(OrganizationsInteractor::class)
            ?.getOrganization()
            ?.onEach {
                run {
                    when (it) {
                        is ResponseWrapper.Loading -> return@onEach
                        is ResponseWrapper.Success -> {
                           navigateToLogin()
                        }
                        is ResponseWrapper.Failure -> {
                            AuthPreferences.clearUserCredentials();
                            navigateToOrganizations()
                        }
                    }
                }
            }
            ?.launchIn(viewModelScope)
    }

    private fun navigateToOrganizations() {
        _navigationObservable.postValue(AuthStartFragmentDirections.actionAuthStartFragmentToOrganizationsFragment())
    }

    private fun navigateToLogin() {
        _navigationObservable.postValue(
            AuthStartFragmentDirections.actionAuthStartFragmentToLoginFragment()
        )
    }

}
