/*
 * Two error kinds for the availability dialog, carrying no extra data.
 */
package com.selsano.client.model.consts.availability

enum class AvailabilityDialogError {
    SAVE_VALIDATION_ERROR,
    UNSAVED_ERROR
}
