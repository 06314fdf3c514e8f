/*
 * Holds one location sample whose properties are nullable and take these defaults when their JSON
 * key is absent.
 */
package com.selsano.client.model.network.responses

import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class LocationUpdate(
    var lat: Double? = 0.0,
    var lng: Double? = 0.0,
    var timestamp: Date? = null,
    var accuracy: Float? = 0.0f,
    var activity: String? = ""
)
