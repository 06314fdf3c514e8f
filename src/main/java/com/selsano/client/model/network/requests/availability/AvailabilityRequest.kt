/*
 * Wraps a caregiver availability object so it serializes under the single JSON key "availability".
 */
package com.selsano.client.model.network.requests.availability

import com.selsano.client.model.network.responses.availability.CaregiverAvailability
import com.squareup.moshi.Json

data class AvailabilityRequest(
    @Json(name = "availability") val availability: CaregiverAvailability
)
