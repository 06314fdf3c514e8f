package com.selsano.client.model.network.responses.form

import java.io.Serializable

/**
 * Names the comparisons a form condition can apply: containment, equality, ordering, prefix,
 * emptiness, existence, and whether something lies or will lie in the past or future.
 */
enum class ConditionalOperation : Serializable {
    CONTAINS,
    DOES_NOT_CONTAIN,
    EQUAL,
    DOES_NOT_EQUAL,
    LESS_THAN,
    LESS_THAN_OR_EQUAL,
    GREATER_THAN,
    GREATER_THAN_OR_EQUAL,
    IS,
    IS_NOT,
    STARTS_WITH,
    IS_EMPTY,
    IS_NOT_EMPTY,
    EXIST,
    DOES_NOT_EXIST,
    IN_FUTURE,
    IN_PAST,
    WILL_BE_IN_PAST_AFTER,
    WILL_BE_IN_FUTURE_AFTER
}
