/*
 * Moshi reads the coordinate list from the JSON key "coords"; both fields are nullable.
 */
package com.selsano.client.model.network.responses.booking

import com.squareup.moshi.Json
import java.io.Serializable

data class Address(
        @Json(name = "coords") var coordinates: List<Double>?,
        var formatted: String?) : Serializable
