/*
 * Holds the stateless comparison helpers that the conditional checkers call once an answer and a
 * condition value have been parsed into matching types. Each helper takes a ConditionalOperation
 * and returns a Boolean. Most test the positive operations they name and treat any other operation
 * as the negated form, so callers decide which operations reach which helper. The date helpers
 * reduce both instants to whole minutes since the epoch and reuse the generic comparison.
 */
package com.selsano.client.interactor.conditionals

import com.selsano.client.model.network.responses.form.ConditionalOperation
import java.time.OffsetDateTime

abstract class ConditionalRulesEngine {

    /**
     * Equality uses ==, so strings must match exactly, including case. Only EQUAL and IS test for
     * equality; any other operation is answered as not-equal.
     */
    fun <T : Comparable<T>> executeEqualOperation(
        conditionalValue: T,
        questionValue: T,
        operation: ConditionalOperation
    ): Boolean {
        return when (operation) {
            ConditionalOperation.EQUAL,
            ConditionalOperation.IS -> {
                conditionalValue == questionValue
            }
            else -> {
                conditionalValue != questionValue
            }
        }
    }

    /**
     * The condition comes first in the arguments, but the test reads answer against condition:
     * LESS_THAN is questionValue < conditionalValue. IN_PAST reuses the LESS_THAN test and
     * IN_FUTURE the GREATER_THAN test; other operations give false.
     */
    fun <T : Comparable<T>> executeComparableOperations(
        conditionalValue: T,
        questionValue: T,
        operation: ConditionalOperation
    ): Boolean {
        when (operation) {
            ConditionalOperation.LESS_THAN,
            ConditionalOperation.IN_PAST -> {
                return questionValue < conditionalValue
            }
            ConditionalOperation.LESS_THAN_OR_EQUAL -> {
                return questionValue <= conditionalValue
            }
            ConditionalOperation.GREATER_THAN,
            ConditionalOperation.IN_FUTURE -> {
                return questionValue > conditionalValue
            }
            ConditionalOperation.GREATER_THAN_OR_EQUAL -> {
                return questionValue >= conditionalValue
            }
            else -> {}
        }
        return false
    }

    /**
     * CONTAINS and EQUAL both ask whether the id is among the selected ids; any other operation
     * gets the negation.
     */
    fun executeContainsOperation(
        valueToCheck: String,
        selectedOptionIds: List<String>,
        operation: ConditionalOperation
    ): Boolean {
        return when (operation) {
            ConditionalOperation.CONTAINS,
            ConditionalOperation.EQUAL -> {
                selectedOptionIds.contains(valueToCheck)
            }
            else -> {
                !selectedOptionIds.contains(valueToCheck)
            }
        }
    }

    /**
     * Only EXIST tests for a non-empty string; any other operation tests for an empty one.
     */
    fun executeExistsOperation(
        questionValue: String,
        operation: ConditionalOperation
    ): Boolean {
        when (operation) {
            ConditionalOperation.EXIST -> {
                return questionValue.isNotEmpty()
            }
            else -> {
                return questionValue.isEmpty()
            }
        }
    }

    /**
     * IS_EMPTY and DOES_NOT_EXIST test for no selection; any other operation, such as EXIST or
     * IS_NOT_EMPTY, tests for at least one.
     */
    fun executeIsEmptyOperation(
        selectedOptionIds: List<String>,
        operation: ConditionalOperation
    ): Boolean {
        return when (operation) {
            ConditionalOperation.IS_EMPTY,
            ConditionalOperation.DOES_NOT_EXIST -> {
                selectedOptionIds.isEmpty()
            }
            else -> {
                selectedOptionIds.isNotEmpty()
            }
        }
    }

    fun executeTextContainsOperation(
        conditionalValue: String,
        questionValue: String,
        operation: ConditionalOperation
    ): Boolean {
        return when (operation) {
            ConditionalOperation.CONTAINS -> {
                questionValue.contains(conditionalValue, false)
            }
            else -> {
                !questionValue.contains(conditionalValue, false)
            }
        }
    }

    fun executeTextStartsWithOperation(
        conditionalValue: String,
        questionValue: String
    ): Boolean {
        // The true argument makes this prefix test ignore case, unlike the contains test above.
        return questionValue.startsWith(conditionalValue, true)
    }

    fun executeDateEqualOperation(
        conditionalValue: OffsetDateTime,
        questionValue: OffsetDateTime,
        operation: ConditionalOperation
    ): Boolean {
        // For the purposes of progressive conditional, compare dates at minute precision
        val dateQuestion = questionValue.toInstant().epochSecond / 60
        // toInstant drops the offset before dividing. Epoch seconds 61 and 119 both give minute 1
        // and are equal, while 59 and 60 give minutes 0 and 1 and differ.
        val dateConditional = conditionalValue.toInstant().epochSecond / 60
        // Any operation other than EQUAL is treated as not-equal.
        return if (operation == ConditionalOperation.EQUAL) {
            dateQuestion == dateConditional
        } else {
            dateQuestion != dateConditional
        }
    }

    fun executeDateComparableOperations(
        conditionalValue: OffsetDateTime,
        questionValue: OffsetDateTime,
        operation: ConditionalOperation
    ): Boolean {
        // For the purposes of progressive conditional, compare dates at minute precision
        val dateQuestion = questionValue.toInstant().epochSecond / 60
        val dateConditional = conditionalValue.toInstant().epochSecond / 60
        // The condition minute goes first, matching the argument order of
        // executeComparableOperations.
        return executeComparableOperations(
            dateConditional,
            dateQuestion,
            operation
        )
    }
}
