/*
 * Sends self-schedule booking and authorization-hours requests through the booking API and formats
 * dates for those forms. Both requests return a SelfScheduleBookingResponse to the caller's
 * callback. processConstraints turns constraints into display cards and marks violated constraints
 * as errors with red HTML labels.
 */
package com.selsano.client.selfschedule

import com.selsano.client.api.BookingApi
import com.selsano.client.api.Error
import com.selsano.client.api.NetworkRequestable
import com.selsano.client.api.NetworkService
import com.selsano.client.selfschedule.authhours.AuthHoursCard
import com.selsano.client.selfschedule.authhours.AuthHoursConstraint
import com.selsano.client.selfschedule.authhours.AuthHoursReportForm
import java.text.DateFormatSymbols
import java.text.SimpleDateFormat
import java.util.Date

class SelfScheduleInteractor(service: NetworkService) : NetworkRequestable(service) {
  fun createSelfScheduleBooking(form: SelfScheduleBookingForm, callback: (SelfScheduleBookingResponse?, Error?) -> Unit) {
    val bookingApi = networkService.create(BookingApi::class.java)
    val request = bookingApi.createSelfScheduleBookingAsync(form)
    networkService.makeNetworkRequest(request, callback)
  }

  /**
   * Results arrive as a SelfScheduleBookingResponse, the same type the booking call returns.
   */
  fun getAuthHoursConstraints(form: AuthHoursReportForm, callback: (SelfScheduleBookingResponse?, Error?) -> Unit) {
    val bookingApi = networkService.create(BookingApi::class.java)
    val request = bookingApi.getSelfScheduleAuthHoursConstraintsAsync(form)
    networkService.makeNetworkRequest(request, callback)
  }

  fun formatServiceDateForSelfScheduleForm(d: Date) : String {
    // A new formatter is built on each call, using the default locale and time zone.
    val format = SimpleDateFormat("MM/dd/yyyy")
    return format.format(d)
  }

  fun formatTimeForSelfScheduleForm(d: Date) : String {
    val amPmDateFormatSymbols = DateFormatSymbols.getInstance()
    // Fixes the marker text to AM and PM whatever the device locale, so 14:05 formats as 02:05 PM.
    amPmDateFormatSymbols.amPmStrings = arrayOf("AM", "PM")
    val format = SimpleDateFormat("hh:mm a")
    format.dateFormatSymbols = amPmDateFormatSymbols
    return format.format(d)
  }

  fun formatDateForAuthHoursForm(d: Date): String {
    val format = SimpleDateFormat("MMMM dd, yyyy")
    return format.format(d)
  }

  fun processConstraints(constraints: List<AuthHoursConstraint>?) : List<AuthHoursCard> {
    val result = mutableListOf<AuthHoursCard>()
    // A null list yields an empty list rather than null.
    if (constraints == null) return result

    constraints.forEach {
      // Any non-null violatedAmount makes an error card; the others show the unscheduled amount.
      if (it.violatedAmount != null) {
        result.add(createErrorCard(it))
      } else {
        result.add(createCard(it))
      }
    }

    return result
  }

  private fun createCard(constraint: AuthHoursConstraint) : AuthHoursCard {
    // For example, unscheduledAmount 4 with unit hours gives "4 hours", and with no unit just "4".
    var amount = "${constraint.unscheduledAmount}"
    constraint.localizedUnit?.let {
      amount += " $it"
    }

    return AuthHoursCard(
      amount,
      constraint.localizedPeriod,
      false
    )
  }

  private fun createErrorCard(constraint: AuthHoursConstraint) : AuthHoursCard {
    val violatedAmount = constraint.violatedAmount
    val localizeUnit = constraint.localizedUnit
    // With no unit, the label reports the period as not authorized; with a unit, it reports an
    // excess and puts the unit outside the red span.
    var label = "<font color=#ff7674>Not authorized on $violatedAmount</font>"
    if (localizeUnit != null) {
      label = "<font color=#ff7674>Exceeds by $violatedAmount</font> $localizeUnit"
    }

    return AuthHoursCard(
      label,
      constraint.localizedPeriod,
      true
    )
  }
}
