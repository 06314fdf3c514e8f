/*
 * Holds one question option; only isSelected is var, so selection can change after construction.
 */
package com.selsano.client.model.network.responses.form

import java.io.Serializable

data class QuestionOption(
    val optionId: String,
    val optionText: String?,
    var isSelected: Boolean
) : Serializable
