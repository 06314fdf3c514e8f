/*
 * A titled group of form questions whose list is changed in place, either by swapping in a
 * replacement question with the same questionId or by hiding and showing questions named in a
 * ConditionalResult.
 */
package com.selsano.client.model.network.responses.form

import java.io.Serializable

data class Category(
    val questions: MutableList<Question>,
    val title: String,
    val description: String?
) : Serializable {

    /**
     * Only the first matching question is replaced; with no match the list stays unchanged.
     */
    fun updateQuestion(updatedQuestion: Question) {
        val iterator = questions.listIterator()
        while (iterator.hasNext()) {
            val question = iterator.next()
            if (question.questionId == updatedQuestion.questionId) {
                iterator.set(updatedQuestion)
                break
            }
        }
    }

    fun updateConditionalVisibility(result: ConditionalResult) {
        result.relatedQuestionIds.forEach { relatedQuestionId ->
            val question = questions.find { it.questionId == relatedQuestionId }
            // Unknown ids are skipped, and only the first question per id changes.
            question?.let {
                it.isHidden = !result.conditionMet
            }
        }
    }
}
