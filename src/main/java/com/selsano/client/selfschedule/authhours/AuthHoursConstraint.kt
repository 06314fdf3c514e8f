/*
 * Holds one constraint's amounts, unit and period as strings; only the period is non-null.
 */
package com.selsano.client.selfschedule.authhours

data class AuthHoursConstraint(
    val unscheduledAmount: String?,
    val violatedAmount: String?,
    val localizedUnit: String?,
    val localizedPeriod: String
)
