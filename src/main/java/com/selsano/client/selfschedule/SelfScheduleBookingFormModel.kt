/*
 * View model that fills one booking form through setters and posts it, showing a loading UI state
 * while the request runs. The date and time setters format their values through the interactor,
 * and postSelfScheduleBookingForm sends that same form object, so the setters must run before
 * posting.
 */
package com.selsano.client.selfschedule

import com.selsano.client.api.Error
import com.selsano.client.model.ServiceConsolidator
import com.selsano.client.model.events.UIState
import com.selsano.client.model.viewmodel.UIStateViewModel
import java.util.Date

class SelfScheduleBookingFormModel: UIStateViewModel() {
  companion object {
    private val TAG = "SelfScheduleBookingFormModel"
  }

  var selfScheduleBookingForm = SelfScheduleBookingForm()

  private val selfScheduleInteractor =
    ServiceConsolidator.createNetworkRequestableObject(SelfScheduleInteractor::class)

  fun postSelfScheduleBookingForm(callback: (SelfScheduleBookingResponse?, Error?) -> Unit) {
    // If the interactor could not be created, this returns without calling the callback or
    // changing the UI state.
    if (selfScheduleInteractor == null) return
    updateUIState(UIState(true))
    selfScheduleInteractor.createSelfScheduleBooking(selfScheduleBookingForm) { response, error ->
        updateUIStateAsync(UIState(false))
        callback(response, error)
    }
  }

  // TODO: get & set methods??
  fun setFormBookingType(type: String) {
    selfScheduleBookingForm.bookingType = type
  }

  fun setFormServiceDate(date: Date) {
    // Stays null when the interactor is missing, which leaves the form invalid.
    selfScheduleBookingForm.date = selfScheduleInteractor?.formatServiceDateForSelfScheduleForm(date)
  }

  fun setFormStartTime(date: Date) {
    selfScheduleBookingForm.startTime = selfScheduleInteractor?.formatTimeForSelfScheduleForm(date)
  }

  fun setFormEndTime(date: Date) {
    selfScheduleBookingForm.endTime = selfScheduleInteractor?.formatTimeForSelfScheduleForm(date)
  }
}
