/*
 * Cleans and validates an organization name, builds a portal URL from it, and fetches the
 * organization through a network service bound to that URL. Each emission from the fetch is posted
 * to organizationResponse. On success, that service is installed through ServiceConsolidator.
 * Callers must run validateOrganization before getOrganizationDetails, because the latter reads
 * the stored name. Separately, getOrganization publishes any organization saved in preferences.
 */
package com.selsano.client.ui.auth.orgs

import android.content.Context
import android.util.Patterns
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selsano.client.R
import com.selsano.client.api.NetworkServiceImpl
import com.selsano.client.common.ext.asLiveData
import com.selsano.client.common.helpers.AuthValidationHelper
import com.selsano.client.common.helpers.ValidationEvent
import com.selsano.client.interactor.auth.OrganizationsInteractor
import com.selsano.client.model.ServiceConsolidator
import com.selsano.client.model.events.ResponseWrapper
import com.selsano.client.model.local.preferences.organization.OrganizationPreferences
import com.selsano.client.model.network.responses.auth.UserOrganization
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import net.logstash.logback.encoder.org.apache.commons.lang.StringUtils

class OrganizationsViewModel : ViewModel() {

    /**
     * Set only by validateOrganization; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var organizationName: String

    private val _organizationResponse = MutableLiveData<ResponseWrapper<UserOrganization>>()
    val organizationResponse: LiveData<ResponseWrapper<UserOrganization>> = _organizationResponse.asLiveData()

    private val _userOrganizationObservable = MutableLiveData<UserOrganization>()
    val userOrganizationObservable: LiveData<UserOrganization> = _userOrganizationObservable.asLiveData()

    fun validateOrganization(organizationName: String): ValidationEvent.OrganizationValidation {
        // All whitespace is removed, not just the ends, so " my org " becomes "myorg" for both
        // validation and the URL.
        this.organizationName = StringUtils.deleteWhitespace(organizationName)

        return AuthValidationHelper.validateOrganization(this.organizationName)
    }

    fun getOrganizationDetails(context: Context, onError: () -> Unit) {
        val customUrl = context.getString(R.string.custom_url)
        // custom_url is a format string, and the cleaned name is substituted into its placeholder.
        val fullUrl = customUrl.format(organizationName)

        // Only a URL matching Patterns.WEB_URL gets a network service; otherwise onError runs at
        // once and organizationResponse is left unchanged.
        if (Patterns.WEB_URL.matcher(fullUrl).matches()) pushToPortal(NetworkServiceImpl(context, fullUrl))
        else onError()
    }

    private fun pushToPortal(customNetworkService: NetworkServiceImpl) {
        // Collected in viewModelScope, so the fetch is cancelled when the view model is cleared;
        // postValue lets emissions arrive from any thread.
        OrganizationsInteractor(customNetworkService)
            .getOrganization()
            .onEach {
                _organizationResponse.postValue(it)
                // The new service is installed only on success, so a failed lookup leaves the
                // current one in place.
                if (it is ResponseWrapper.Success) {
                    ServiceConsolidator.setupNetworkService(customNetworkService)
                }
            }
            .launchIn(viewModelScope)
    }

    fun getOrganization() {
        viewModelScope.launch {
            val org = OrganizationPreferences.getPreferences()
            // With no saved organization nothing is posted, and observers keep their current
            // state.
            if (org != null) _userOrganizationObservable.postValue(org)
        }
    }
}
