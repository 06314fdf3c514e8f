/*
 * Evaluates the conditions of a booking sub-task by rebuilding the sub-task as a form Question and
 * passing it to the inherited checkQuestionConditionals. checkConditionsApplyFor turns the
 * completed value into a text value for TEXT and NUMBER, or into selected options for RADIO and
 * CHECKBOX. It returns null when something it needs is missing. The overridden
 * checkArrayConditionals evaluates IS and IS_NOT and passes all other operations to the base.
 */
package com.selsano.client.interactor.conditionals

import com.selsano.client.Log
import com.selsano.client.model.consts.tasks.ReportType
import com.selsano.client.model.network.responses.form.ConditionalOperation
import com.selsano.client.model.network.responses.form.ConditionalResult
import com.selsano.client.model.network.responses.form.Question
import com.selsano.client.model.network.responses.form.QuestionConditional
import com.selsano.client.model.network.responses.form.QuestionOption
import com.selsano.client.model.network.responses.form.QuestionType
import com.selsano.client.model.network.responses.tasks.BookingSubTask

class ReportTasksConditionalInteractor : ConditionalInteractor() {
    private val TAG = javaClass.simpleName

    /**
     * Progressive conditionals will only be used for question types TEXT, NUMBER, RADIO, and CHECKBOX
     *
     * @param bookingSubTask The question to check progressive conditionals for
     * @return The result of progressive conditional check if bookingSubTask has conditions, a completed value, a question type and options, otherwise null
     */
    fun checkConditionsApplyFor(bookingSubTask: BookingSubTask): List<ConditionalResult>? {
        // A missing conditions list or completed value returns null without logging; the two
        // checks below log before returning null.
        if (bookingSubTask.conditions == null || bookingSubTask.completedValue == null) return null
        if (bookingSubTask.questionType == null) {
            Log.e(TAG, "Question type for ${bookingSubTask.id} = null")
            return null
        }
        if (bookingSubTask.options == null) {
            Log.e(TAG, "options list is null")
            return null
        }
        // The when expressions on reportType below have no else branch, so a new ReportType value
        // needs a branch in each of them.
        val reportType = ReportType.getType(bookingSubTask.questionType)
        val updatedQuestionValue: String? = when (reportType) {
            ReportType.TEXT, ReportType.NUMBER -> {
                // If completedValue is a floating-point number, toString adds a decimal part (5.0
                // gives "5.0"), which the base number check cannot parse as Int.
                bookingSubTask.completedValue.toString()
            }
            else -> {
                null
            }
        }
        val questionOptions: List<QuestionOption> = when (reportType) {
            ReportType.RADIO -> {
                // If no option id equals the completed value's string form, the whole method
                // returns null rather than a list of false results.
                arrayListOf(
                    (bookingSubTask.options!!.firstOrNull {
                        it.id == bookingSubTask.completedValue.toString()
                    } ?: return null).let {
                        QuestionOption(
                            optionId = it.id,
                            optionText = it.value,
                            isSelected = true
                        )
                    }
                )
            }
            ReportType.CHECKBOX -> {
                // Only an ArrayList completed value supplies ids; any other shape, such as a
                // single String, leaves the selection empty.
                val selectedIds = bookingSubTask.completedValue
                    .let {
                        if (it is ArrayList<*>) it as ArrayList<String>
                        else null
                    }
                    ?: arrayListOf()
                // Filtering keeps the options' own order and drops selected ids that match no
                // option.
                bookingSubTask.options!!.filter {
                    selectedIds.contains(it.id)
                }.map {
                    QuestionOption(
                        optionId = it.id,
                        optionText = it.value,
                        isSelected = true
                    )
                }
            }
            ReportType.TEXT, ReportType.NUMBER -> {
                arrayListOf()
            }
        }

        // The base class evaluates the rebuilt Question and yields one result per condition of the
        // sub-task.
        return checkQuestionConditionals(
            Question(
                bookingSubTask.id,
                updatedQuestionValue,
                "",
                true,
                true,
                when (reportType) {
                    ReportType.TEXT -> QuestionType.TEXT
                    ReportType.NUMBER -> QuestionType.NUMBER
                    ReportType.RADIO -> QuestionType.RADIO
                    ReportType.CHECKBOX -> QuestionType.CHECKBOX
                },
                questionOptions,
                "",
                bookingSubTask.conditions,
                ""
            )
        )
    }

    /**
     * checkConditionalForQuestionType reaches this override for RADIO and CHECKBOX, so IS and
     * IS_NOT are handled here.
     */
    override fun checkArrayConditionals(
        conditional: QuestionConditional,
        selectedOptionIds: List<String>
    ): Boolean {
        return when (conditional.operation) {
            ConditionalOperation.IS,
            ConditionalOperation.IS_NOT,
            -> {
                doConditionsApplyFor(conditional, selectedOptionIds)
            }
            else -> super.checkArrayConditionals(conditional, selectedOptionIds)
        }
    }

    /**
     * Every selected id must pass the equality test, so IS means all selected ids equal the
     * condition value and IS_NOT means none does. [a] IS "a" is true, and [a, b] IS "a" fails at
     * b. An empty selection gives true for both operations, even with a null condition value.
     */
    private fun doConditionsApplyFor(
        conditional: QuestionConditional,
        selectedOptionIds: List<String>
    ): Boolean {
        selectedOptionIds.forEach {
            conditional.conditionalValue
                ?.let { conditionalId ->
                    if (!executeEqualOperation(conditionalId, it, conditional.operation)) {
                        // Because forEach is inline, this return exits doConditionsApplyFor
                        // itself, stopping at the first mismatch.
                        return false
                    }
                } ?: run {
                    Log.e(TAG, "conditional value is null")
                    return false
                }
        }
        return true
    }
}
