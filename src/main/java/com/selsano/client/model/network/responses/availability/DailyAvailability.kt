/*
 * Describes one availability slot: a day number, start and end time strings, and an optional id
 * mapped from the JSON key "_id".
 */
package com.selsano.client.model.network.responses.availability

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DailyAvailability(
    @Json(name = "dayOfWeek")
    val dayOfWeek: Int,
    @Json(name = "endTime")
    val endTime: String,
    @Json(name = "_id")
    val id: String?,
    @Json(name = "startTime")
    val startTime: String,
)
