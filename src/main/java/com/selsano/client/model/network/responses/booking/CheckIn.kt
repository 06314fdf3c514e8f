/*
 * `success` defaults to false but stays nullable, and the JSON key "coords" fills the coordinate
 * list.
 */
package com.selsano.client.model.network.responses.booking

import com.squareup.moshi.Json
import java.io.Serializable

data class CheckIn(
        var success: Boolean? = false,
        var t: String?,
        @Json(name = "coords") var coordinates: List<Double>?) : Serializable
