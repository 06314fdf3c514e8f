/*
 * Holds one form section, whose questions sit either directly in questions or, when categories is
 * non-empty, inside those categories; every method branches on that choice. updateQuestion swaps
 * in the new question and then recounts the four progress counters from scratch, so
 * calculateProgress reflects it. Visibility changes only reach the counters at the next
 * updateQuestion call.
 */
package com.selsano.client.model.network.responses.form

import java.io.Serializable

data class FormSection(
    val questions: MutableList<Question>,
    val categories: List<Category>,
    val title: String,
    val description: String?,
    var completedQuestions: Int,
    var incompleteQuestions: Int,
    var completedRequiredQuestions: Int,
    var incompleteRequiredQuestions: Int,
    var indicateRequiredQuestions: Boolean = false
) : Serializable {

    private var emphasizeRequiredQuestions = false

    /**
     * Delegates to the categories when there are any, or else replaces the question in questions,
     * and then recounts progress.
     */
    fun updateQuestion(updatedQuestion: Question) {
        if (categories.isNotEmpty()) {
            updateCategories(updatedQuestion)
        } else {
            updateQuestions(updatedQuestion)
        }
        updateProgress()
    }

    private fun updateCategories(updatedQuestion: Question) {
        categories.forEach { it.updateQuestion(updatedQuestion) }
    }

    private fun updateQuestions(updatedQuestion: Question) {
        val iterator = questions.listIterator()
        while (iterator.hasNext()) {
            val existingQuestion = iterator.next()
            // Questions match by questionId, and only the first match is replaced; an unknown id
            // leaves the list unchanged.
            if (existingQuestion.questionId == updatedQuestion.questionId) {
                iterator.set(updatedQuestion)
                break
            }
        }
    }

    /**
     * Gives the completed share as a percentage, truncated: 2 completed and 1 incomplete give 66.
     * When both are zero, 0.0/0.0 is NaN, and toInt() returns 0.
     */
    fun calculateProgress(): Int = (completedQuestions.toDouble() / (incompleteQuestions + completedQuestions.toDouble()) * 100).toInt()

    fun getAnswersForSection(): List<QuestionAnswer> {
        val answerList = mutableListOf<QuestionAnswer>()
        if (categories.isNotEmpty()) {
            categories.forEach { category ->
                answerList.addAll(getAnswersForQuestions(category.questions))
            }
        } else {
            answerList.addAll(getAnswersForQuestions(questions))
        }
        return answerList
    }

    private fun getAnswersForQuestions(questions: List<Question>): List<QuestionAnswer> {
        val answerList = mutableListOf<QuestionAnswer>()
        // Questions whose getAnswer() returns null are skipped, so the result can be shorter than
        // the question count.
        questions.forEach { question ->
            question.getAnswer()?.let { questionAnswer ->
                answerList.add(questionAnswer)
            }
        }
        return answerList
    }

    private fun updateProgress() {
        // The counters are zeroed first because the loops below only increment them; otherwise
        // each call would add to the previous totals.
        completedRequiredQuestions = 0
        incompleteRequiredQuestions = 0
        completedQuestions = 0
        incompleteQuestions = 0

        if (categories.isNotEmpty()) {
            categories.forEach { category ->
                category.questions.forEach { question ->
                    recordQuestionProgress(question)
                }
            }
        } else {
            questions.forEach { question ->
                recordQuestionProgress(question)
            }
        }
    }

    private fun recordQuestionProgress(question: Question) {
        // Instruction and hidden questions fall into neither bucket, so they never affect
        // calculateProgress.
        if (question.questionType != QuestionType.INSTRUCTION && !question.isHidden) {
            val required = question.isRequired
            if (question.isComplete) {
                completedQuestions++
                if (required) completedRequiredQuestions++
            } else {
                incompleteQuestions++
                if (required) incompleteRequiredQuestions++
            }
        }
    }

    fun updateConditionalVisibility(result: ConditionalResult) {
        if (categories.isNotEmpty()) {
            categories.forEach { category -> category.updateConditionalVisibility(result) }
        } else {
            // When conditionMet is true each related question is shown, and when false it is
            // hidden. return@ids stops at the first match for an id and moves on to the next id.
            result.relatedQuestionIds.forEach ids@{ questionId ->
                questions.forEach { question ->
                    if (question.questionId == questionId) {
                        question.isHidden = !result.conditionMet
                        return@ids
                    }
                }
            }
        }
    }
}
