/*
 * Bundles the question answers with a prefill configuration and two dates; the @Json annotations
 * map Moshi's JSON keys onto differently named Kotlin properties.
 */
package com.selsano.client.model.network.responses.form

import com.squareup.moshi.Json
import java.util.Date

data class UpdateFormQuestions(
    val questions: List<QuestionAnswer>,
    @Json(name = "userDefinedPrefillConfiguration")
    val currentPrefillConfiguration: PrefillConfiguration,
    @Json(name = "firstTimeFormOpenedDate")
    val formOpenedDate: Date,
    @Json(name = "firstTimeQuestionAnsweredDate")
    val questionAnsweredDate: Date
)
