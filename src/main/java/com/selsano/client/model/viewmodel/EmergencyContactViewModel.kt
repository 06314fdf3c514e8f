/*
 * Builds the emergency contact lists for a screen. fetchContacts collects an
 * EmergencyContactsInteractor flow for a cid and publishes the usable contacts on
 * contactsObservable. generateEmergencyContacts returns fixed entries built from string resources
 * and OrganizationHelpers. The flow is launched in viewModelScope, so collection stops when the
 * ViewModel is cleared.
 */
package com.selsano.client.model.viewmodel

import android.content.Context
import android.text.TextUtils

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.selsano.client.R
import com.selsano.client.common.ext.asLiveData
import com.selsano.client.common.helpers.OrganizationHelpers
import com.selsano.client.interactor.emergency.EmergencyContactsInteractor
import com.selsano.client.model.ServiceConsolidator
import com.selsano.client.model.events.ResponseWrapper
import com.selsano.client.model.local.dto.emergency.EmergencyContactDto

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class EmergencyContactViewModel : ViewModel() {
    private val TAG = javaClass.simpleName
    /**
     * Only fetchContacts writes this, and it replaces the whole list on each successful emission.
     */
    private val _contactsObservable = MutableLiveData<ArrayList<EmergencyContactDto>>()
    val contactsObservable = _contactsObservable.asLiveData()

    /**
     * If the interactor cannot be created, the ?. chain makes this a no-op. Responses that are not
     * Success, or that have null data, are ignored, so the last posted list stays in place.
     */
    fun fetchContacts(cid: String) {
        val interactor = ServiceConsolidator.createNetworkRequestableObject(
            EmergencyContactsInteractor::class
        )
        interactor?.fetchContacts(cid)?.onEach { response ->
            if (response is ResponseWrapper.Success && response.data != null) {
                // The filter keeps an item only if pn is non-null and digits only, and fn, ln and
                // relation are all non-null. The !! in the map then only dereferences fields the
                // filter already checked. For example, pn "5551234" is kept, while "555-1234" is
                // dropped by isDigitsOnly.
                val contacts = response.data!!
                    .filter { item ->
                        item.pn != null && TextUtils.isDigitsOnly(item.pn) && item.fn != null && item.ln != null && item.relation != null
                    }
                    .map { validContact ->
                        EmergencyContactDto(
                            iconRes = R.drawable.ic_home,
                            title = "${validContact.fn} ${validContact.ln}",
                            subtitleRes = validContact.relation!!,
                            phoneNumber = validContact.pn!!,
                            hasRedSubtitle = false
                        )
                    }
                // Copies the result into an ArrayList to match the LiveData type. It uses
                // postValue because the flow may emit off the main thread.
                _contactsObservable.postValue(ArrayList(contacts))
            }
        }?.launchIn(viewModelScope)
    }

    /**
     * Returns a new list on each call, with 911 first and the organization line second. Only the
     * 911 entry sets hasRedSubtitle.
     */
    fun generateEmergencyContacts(ctx: Context): ArrayList<EmergencyContactDto> {
        val emergencyContacts = ArrayList<EmergencyContactDto>()
        emergencyContacts.add(
            EmergencyContactDto(
                iconRes = R.drawable.ic_ambulance,
                title = ctx.getString(R.string.emergency_number_911),
                subtitleRes = ctx.getString(R.string.emergency_call_911),
                phoneNumber = "911",
                hasRedSubtitle = true
            )
        )
        emergencyContacts.add(
            EmergencyContactDto(
                iconRes = R.drawable.ic_selsano_m_outlined,
                title = OrganizationHelpers.generateOrganizationBrandName(),
                subtitleRes = ctx.getString(R.string.emergency_call_booking_related),
                phoneNumber = OrganizationHelpers.generateOrganizationPhoneNumber(),
                hasRedSubtitle = false
            )
        )
        return emergencyContacts
    }
}
