/*
 * Constraints and phone number from a booking response; either may be absent.
 */
package com.selsano.client.selfschedule

import com.selsano.client.selfschedule.authhours.AuthHoursConstraint

data class AuthorizationReport(
  val constraints: List<AuthHoursConstraint>?,
  val phoneNumber: String?,
)
