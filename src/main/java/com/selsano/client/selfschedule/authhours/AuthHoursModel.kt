/*
 * Holds the state of the authorised-hours screen: a report form filled through setDate and
 * setBookingType, the cards to show, and an error flag with an office phone number.
 * fetchAuthHoursConstraints sends the form through the interactor, turning the loading state on
 * before the request and off when it completes. It then passes the returned constraints to
 * setAuthHoursConstraints, which has the interactor turn them into cards and posts them to
 * authHoursCards. When the interactor is null, fetching does nothing and setDate leaves the form
 * unchanged.
 */
package com.selsano.client.selfschedule.authhours

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selsano.client.model.ServiceConsolidator
import com.selsano.client.model.events.UIState
import com.selsano.client.model.viewmodel.UIStateViewModel
import com.selsano.client.selfschedule.SelfScheduleInteractor
import java.util.Date

class AuthHoursModel : UIStateViewModel() {

    private val selfScheduleInteractor = ServiceConsolidator
        .createNetworkRequestableObject(SelfScheduleInteractor::class)

    var authHoursReportForm = AuthHoursReportForm()

    /**
     * Starts as an empty list, so observers see no cards before the first fetch.
     */
    private val mutableAuthHoursCards = MutableLiveData<List<AuthHoursCard>>(listOf())
    val authHoursCards: LiveData<List<AuthHoursCard>> get() = mutableAuthHoursCards
    var authFragmentErrorState = false
        private set
    var officePhoneNumber : String = ""
        private set

    fun setDate(date: Date) {
        // If the interactor is null or returns no formatted date, the form keeps its previous
        // date.
        val formattedDate = selfScheduleInteractor?.formatDateForAuthHoursForm(date) ?: return
        authHoursReportForm.apply {
            this.date = formattedDate
        }
    }

    fun setBookingType(type: String) {
        authHoursReportForm.apply {
            this.bookingType = type
        }
    }

    /**
     * Send request to get AuthHoursConstraints
     * @param callback triggered after request is fulfilled with `isSuccessful` - refers to request response, can either succeed or fail. Not the same in situations where user is over Auth hours by X hours
     */
    fun fetchAuthHoursConstraints(callback: ((isSuccessful: Boolean) -> Unit)) {
        selfScheduleInteractor?.apply { //get authHoursConstraints from here
            updateUIState(UIState(true))
            // Constraints are passed on even when an error came back, so processing then receives
            // null constraints.
            getAuthHoursConstraints(authHoursReportForm) { bookingResponse, error ->
                updateUIStateAsync(UIState(false))
                val reportWasRetrieved = error == null
                setAuthHoursConstraints(bookingResponse?.authorizationReport?.constraints)
                callback(reportWasRetrieved)
            }
        }
    }

    fun setAuthHoursConstraints(constraints: List<AuthHoursConstraint>?) {
        // When the interactor is null this is null, and null is posted as the card list.
        val processedCards = selfScheduleInteractor?.processConstraints(constraints)
        mutableAuthHoursCards.postValue(processedCards)
    }

    /**
     * A null phone number is stored as an empty string.
     */
    fun setErrorState(phoneNumber: String?){
        authFragmentErrorState = true
        officePhoneNumber = phoneNumber.orEmpty()
    }

    fun unsetErrorState(){
        authFragmentErrorState = false
        officePhoneNumber = ""
    }
}
