/*
 * Holds one emergency contact as five nullable strings read from same-named JSON keys; any key
 * absent from the input leaves its field null.
 */
package com.selsano.client.model.network.responses.emergency

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EmergencyContactsResponseItem(
    @Json(name = "email")
    val email: String?,
    @Json(name = "fn")
    val fn: String?,
    @Json(name = "ln")
    val ln: String?,
    @Json(name = "pn")
    val pn: String?,
    @Json(name = "relation")
    val relation: String?
)
