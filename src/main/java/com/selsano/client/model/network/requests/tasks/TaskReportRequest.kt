package com.selsano.client.model.network.requests.tasks

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * id and isSubmit have no default and must be given; isSubmit is mutable.
 */
@JsonClass(generateAdapter = true)
data class TaskReportRequest(

    @Json(name = "completedUnitId")
    val completedUnitId: String? = null,

    @Json(name = "completedValue")
    val completedValue: Any? = null,

    @Json(name = "subtaskId")
    val subtaskId: String? = null,

    val id: String,

    @Json(name = "completedDuration")
    val completedDuration: Int? = null,

    @Json(name = "completedTime")
    val completedTime: Date? = null,

    @Json(name = "gpsCoords")
    val gpsCoords: List<Double>? = null,
    var isSubmit: Boolean
)
