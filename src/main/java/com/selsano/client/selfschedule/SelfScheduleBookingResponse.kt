/*
 * Booking result holding a booking, an authorization report and an error, each optional.
 */
package com.selsano.client.selfschedule

import com.selsano.client.model.network.responses.booking.Booking

data class SelfScheduleBookingResponse (
  val booking: Booking?,
  val authorizationReport: AuthorizationReport?,
  val error: ErrorData?,
)
