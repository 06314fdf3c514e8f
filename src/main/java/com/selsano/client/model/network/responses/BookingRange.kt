/*
 * Holds a booking period's start and end as nullable, unparsed strings.
 */
package com.selsano.client.model.network.responses

import com.squareup.moshi.Json

data class BookingRange(
		@Json(name = "startDate") val startDate: String?,
		@Json(name = "endDate") val endDate: String?
)
