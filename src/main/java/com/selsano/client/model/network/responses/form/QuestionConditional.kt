/*
 * Pairs an optional conditional value and an operation with the IDs of questions to show.
 */
package com.selsano.client.model.network.responses.form

import java.io.Serializable

data class QuestionConditional(
    val conditionalValue: String?,
    val operation: ConditionalOperation,
    val questionIdsToShow: List<String>
) : Serializable
