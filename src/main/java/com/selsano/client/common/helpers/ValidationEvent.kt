/*
 * Carries form-validation results as data classes holding nullable error resource ids, whose
 * isValid defaults to true only when every error id is null.
 */
package com.selsano.client.common.helpers

sealed class ValidationEvent{

    data class LoginValidation(
        val emailErrorRes: Int?,
        val passwordErrorRes: Int?,
        val isValid: Boolean = emailErrorRes == null && passwordErrorRes == null
    )

    data class ForgotPasswordValidation(
        val emailErrorRes: Int?,
        val isValid: Boolean = emailErrorRes == null
    )

    data class OrganizationValidation(
        val organizationErrorRes: Int?,
        val isValid: Boolean = organizationErrorRes == null
    )
}
