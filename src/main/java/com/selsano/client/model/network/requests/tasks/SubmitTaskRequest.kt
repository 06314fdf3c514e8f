/*
 * Request body for a completed task. Only id must be given; every completion field defaults to
 * null. Moshi maps each property to the JSON key of the same name.
 */
package com.selsano.client.model.network.requests.tasks

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class SubmitTaskRequest(

    @Json(name = "completedDuration")
    val completedDuration: Int? = null,

    @Json(name = "completedNotes")
    val completedNotes: String? = null,

    @Json(name = "completedTime")
    val completedTime: Date? = null,

    @Json(name = "completedUnitId")
    val completedUnitId: String? = null,

    @Json(name = "completedValue")
    val completedValue: Any? = null,

    @Json(name = "gpsCoords")
    val gpsCoords: List<Double>? = null,

    @Json(name = "id")
    val id: String

)
