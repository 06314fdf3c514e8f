package com.selsano.client.model.network.responses.form

import com.squareup.moshi.Json

/**
 * Data class modelling an individual question answer, used as a payload with the API.
 */
data class QuestionAnswer(
    val id: String,
    val value: String,
    @Json(name = "optionId") val selectedOptionIds: List<String>?, // A list if CHECKBOX, or a list of length one if RADIO type
    val placeId: String?
)
