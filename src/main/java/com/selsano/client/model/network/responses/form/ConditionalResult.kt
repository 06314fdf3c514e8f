package com.selsano.client.model.network.responses.form

/**
 * Condition outcome; Category shows the listed questions when it is met and hides them otherwise.
 */
data class ConditionalResult(
    val conditionMet: Boolean,
    val relatedQuestionIds: List<String>
)
