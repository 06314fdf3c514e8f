/*
 * Decides, for each condition attached to a form question, whether it applies to the question's
 * current answer, and pairs that verdict with the question ids the condition reveals.
 * checkQuestionConditionals loops over the conditions and sends each one through
 * checkConditionalForQuestionType. That method picks a checker from the question type, and the
 * checkers parse the answer as needed before handing the comparisons to the helpers inherited from
 * ConditionalRulesEngine. Text, number, address and date checks read the answer string, while
 * checkbox and radio checks read only the selected option ids. The checkers are open and reached
 * by virtual calls, so a subclass override changes what checkQuestionConditionals returns.
 */
package com.selsano.client.interactor.conditionals

import com.selsano.client.model.network.responses.form.ConditionalOperation
import com.selsano.client.model.network.responses.form.ConditionalResult
import com.selsano.client.model.network.responses.form.Question
import com.selsano.client.model.network.responses.form.QuestionConditional
import com.selsano.client.model.network.responses.form.QuestionType
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter

open class ConditionalInteractor : ConditionalRulesEngine() {
    /**
     * Returns one result per condition, in the order of question.conditions; a question without
     * conditions gives an empty list.
     */
    fun checkQuestionConditionals(question: Question): List<ConditionalResult> {
        val result = mutableListOf<ConditionalResult>()
        for (conditional in question.conditions) {
            // A null answer becomes the empty string, so EXIST is false and DOES_NOT_EXIST is true
            // for an unanswered text, number, address or date question.
            val updatedQuestionValue = question.questionValue ?: ""
            val questionTypeIsApplying: Boolean = checkConditionalForQuestionType(
                question.questionType,
                updatedQuestionValue,
                conditional,
                question.getSelectedOptionIds()
            )
            // The ids in questionIdsToShow are passed along unchanged whether or not the condition
            // applied.
            result.add(ConditionalResult(questionTypeIsApplying, conditional.questionIdsToShow))
        }
        return result
    }

    open fun checkConditionalForQuestionType(
        questionType: QuestionType,
        updatedQuestionValue: String,
        conditional: QuestionConditional,
        selectedOptionIds: List<String>,
    ): Boolean {
        // This when is an expression with no else branch, so every QuestionType must be listed
        // here or the code will not compile.
        return when (questionType) {
            QuestionType.TEXT -> checkTextConditionals(conditional, updatedQuestionValue)
            QuestionType.NUMBER -> checkNumberConditionals(conditional, updatedQuestionValue)
            QuestionType.ADDRESS -> checkAddressConditionals(conditional, updatedQuestionValue)
            QuestionType.DATE -> checkDateConditionals(conditional, updatedQuestionValue)
            // Checkbox and radio answers are judged only by the selected option ids; the answer
            // string is ignored for them.
            QuestionType.CHECKBOX, QuestionType.RADIO -> checkArrayConditionals(
                conditional,
                selectedOptionIds
            )
            QuestionType.INSTRUCTION,
            QuestionType.TIME,
            QuestionType.DAY,
            QuestionType.MED_LIST,
            QuestionType.ICD10_LIST,
            QuestionType.CLIENT_TASK,
            QuestionType.OBJECT -> false
        }
    }

    /**
     * Text comparisons are case-sensitive except STARTS_WITH. With the answer "Hello world",
     * STARTS_WITH "hello" is true but CONTAINS "World" is false. Operations not listed, such as
     * LESS_THAN, give false.
     */
    open fun checkTextConditionals(
        conditional: QuestionConditional,
        questionValue: String
    ): Boolean {
        var isApplied = false
        when (conditional.operation) {
            ConditionalOperation.EQUAL,
            ConditionalOperation.DOES_NOT_EQUAL,
            ConditionalOperation.IS,
            ConditionalOperation.IS_NOT -> {
                // A null conditionalValue ends the method with false, even for DOES_NOT_EQUAL and
                // IS_NOT.
                isApplied = conditional.conditionalValue?.let { conditionalValue ->
                    executeEqualOperation(
                        conditionalValue, questionValue, conditional.operation
                    )
                } ?: return false
            }
            // Existence means a non-empty string, so an answer of only spaces counts as existing.
            ConditionalOperation.EXIST,
            ConditionalOperation.DOES_NOT_EXIST,
            ->
                isApplied = executeExistsOperation(
                    questionValue, conditional.operation
                )
            ConditionalOperation.CONTAINS,
            ConditionalOperation.DOES_NOT_CONTAIN,
            -> {
                isApplied = conditional.conditionalValue?.let { conditionalValue ->
                    executeTextContainsOperation(
                        conditionalValue, questionValue, conditional.operation
                    )
                } ?: return false
            }
            ConditionalOperation.STARTS_WITH -> {
                isApplied = conditional.conditionalValue?.let { conditionalValue ->
                    executeTextStartsWithOperation(conditionalValue, questionValue)
                } ?: return false
            }
            else -> {}
        }
        return isApplied
    }

    open fun checkNumberConditionals(
        conditional: QuestionConditional,
        questionValue: String
    ): Boolean {
        var isApplied = false
        if (conditional.operation != ConditionalOperation.EXIST &&
            conditional.operation != ConditionalOperation.DOES_NOT_EXIST
        ) {
            // For every operation except EXIST and DOES_NOT_EXIST, both values must parse as Int.
            // "3.5", an empty answer or a number outside Int range gives false, even for
            // DOES_NOT_EQUAL.
            val conditionalValue = conditional.conditionalValue?.toIntOrNull() ?: return false
            val parsedQuestionValue = questionValue.toIntOrNull() ?: return false
            when (conditional.operation) {
                ConditionalOperation.EQUAL,
                ConditionalOperation.DOES_NOT_EQUAL,
                -> {
                    isApplied = executeEqualOperation(
                        conditionalValue, parsedQuestionValue, conditional.operation
                    )
                }
                ConditionalOperation.LESS_THAN,
                ConditionalOperation.LESS_THAN_OR_EQUAL,
                ConditionalOperation.GREATER_THAN,
                ConditionalOperation.GREATER_THAN_OR_EQUAL,
                -> {
                    // The answer is tested against the condition value: with answer "12" and
                    // GREATER_THAN "10", 12 > 10 gives true.
                    isApplied = executeComparableOperations(
                        conditionalValue, parsedQuestionValue, conditional.operation
                    )
                }
                else -> {}
            }
        } else {
            // Existence is judged on the raw string, so "abc" counts as existing for a number
            // question.
            isApplied = executeExistsOperation(
                questionValue, conditional.operation
            )
        }
        return isApplied
    }

    open fun checkAddressConditionals(
        conditional: QuestionConditional,
        questionValue: String
    ): Boolean {
        when (conditional.operation) {
            ConditionalOperation.EXIST,
            ConditionalOperation.DOES_NOT_EXIST,
            -> {
                return executeExistsOperation(
                    questionValue, conditional.operation
                )
            }
            else -> {}
        }
        return false
    }

    open fun checkDateConditionals(
        conditional: QuestionConditional,
        questionValue: String
    ): Boolean {
        var isApplied = false
        if (conditional.operation != ConditionalOperation.EXIST &&
            conditional.operation != ConditionalOperation.DOES_NOT_EXIST
        ) {
            // The answer is parsed before the operation is inspected. A blank answer gives false
            // for any operation other than EXIST or DOES_NOT_EXIST.
            if (questionValue.isBlank()) return false
            // A non-blank answer that is not an ISO offset date-time, such as one without a zone
            // offset, makes parse throw DateTimeParseException, and it is not caught here.
            val valueToCompare = OffsetDateTime.parse(
                questionValue,
                DateTimeFormatter.ISO_OFFSET_DATE_TIME
            )
            when (conditional.operation) {
                ConditionalOperation.EQUAL,
                ConditionalOperation.DOES_NOT_EQUAL,
                -> {
                    val dateToCompare = conditional.conditionalValue?.let {
                        // The one-argument parse also expects an ISO offset date-time, so a
                        // malformed condition value throws as well.
                        OffsetDateTime.parse(it)
                    } ?: return false
                    isApplied = executeDateEqualOperation(
                        dateToCompare, valueToCompare, conditional.operation
                    )
                }
                ConditionalOperation.LESS_THAN,
                ConditionalOperation.LESS_THAN_OR_EQUAL,
                ConditionalOperation.GREATER_THAN,
                ConditionalOperation.GREATER_THAN_OR_EQUAL,
                -> {
                    val dateToCompare = conditional.conditionalValue?.let {
                        OffsetDateTime.parse(it)
                    } ?: return false
                    isApplied = executeDateComparableOperations(
                        dateToCompare, valueToCompare, conditional.operation
                    )
                }
                ConditionalOperation.IN_PAST,
                ConditionalOperation.IN_FUTURE,
                -> {
                    // The answer is compared with the current clock at minute precision, so an
                    // answer within the current minute is neither in the past nor in the future.
                    val dateToCompare = OffsetDateTime.now()
                    isApplied = executeDateComparableOperations(
                        dateToCompare, valueToCompare, conditional.operation
                    )
                }
                else -> {}
            }
        } else {
            isApplied = executeExistsOperation(
                questionValue, conditional.operation
            )
        }
        return isApplied
    }

    /**
     * Only membership of the condition's option id is tested. EQUAL behaves like CONTAINS, so with
     * selected ids [a, b], EQUAL "a" is true even though b is also selected.
     */
    open fun checkArrayConditionals(
        conditional: QuestionConditional,
        selectedOptionIds: List<String>
    ): Boolean {
        var isApplied = false
        when (conditional.operation) {
            ConditionalOperation.CONTAINS,
            ConditionalOperation.DOES_NOT_CONTAIN,
            ConditionalOperation.EQUAL,
            ConditionalOperation.DOES_NOT_EQUAL,
            -> {
                isApplied = conditional.conditionalValue?.let { conditionalValue ->
                    executeContainsOperation(
                        conditionalValue, selectedOptionIds, conditional.operation
                    )
                } ?: return false
            }
            // EXIST is true for a non-empty selection and DOES_NOT_EXIST for an empty one, the
            // same as IS_NOT_EMPTY and IS_EMPTY.
            ConditionalOperation.DOES_NOT_EXIST,
            ConditionalOperation.EXIST,
            -> {
                isApplied = executeIsEmptyOperation(
                    selectedOptionIds, conditional.operation
                )
            }
            ConditionalOperation.IS_EMPTY,
            ConditionalOperation.IS_NOT_EMPTY,
            -> {
                isApplied = executeIsEmptyOperation(
                    selectedOptionIds, conditional.operation
                )
            }
            // IS and IS_NOT leave the result false here; ReportTasksConditionalInteractor
            // overrides this method to evaluate them.
            ConditionalOperation.IS,
            ConditionalOperation.IS_NOT,
            -> {
                // Only used in ReportTask question type
            }
            else -> {}
        }
        return isApplied
    }
}
