/*
 * Groups per-day availability slots, defaulting to an empty list, with optional weekly hours and
 * notes under Moshi JSON names.
 */
package com.selsano.client.model.network.responses.availability

import com.squareup.moshi.Json

data class CaregiverAvailability(
    @Json(name = "availability")
    val availability: List<DailyAvailability> = ArrayList(),
    @Json(name = "hoursPerWeek")
    val hoursPerWeek: Double? = null,
    @Json(name = "notes")
    val notes: String? = null,
)
