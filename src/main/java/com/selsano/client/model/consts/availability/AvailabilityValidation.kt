/*
 * Three validation outcomes, where UNMODIFIED is a separate case from VALID and INVALID.
 */
package com.selsano.client.model.consts.availability

enum class AvailabilityValidation {
    VALID,
    INVALID,
    UNMODIFIED
}
