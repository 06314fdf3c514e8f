/*
 * Validates the login, forgot-password and organization form fields. Each field becomes the
 * string-resource id of its error, or null when it is valid, and the results are bundled into
 * ValidationEvent subclasses for the caller.
 */
package com.selsano.client.common.helpers

import android.text.TextUtils
import androidx.annotation.StringRes
import com.selsano.client.R

object AuthValidationHelper {
    @StringRes
    private fun validateEmail(email: String): Int? = when {
        TextUtils.isEmpty(email) -> R.string.error_field_required
        !email.contains("@") -> R.string.error_invalid_email
        else -> null
    }

    @StringRes
    private fun validatePassword(password: String): Int? = when {
        TextUtils.isEmpty(password) -> R.string.error_field_required
        // Passwords need at least five characters: "abcd" fails and "abcde" passes.
        password.length <= 4 -> R.string.error_invalid_password
        else -> null
    }

    @StringRes
    private fun validateOrganizationName(organizationName: String): Int? = when {
        // isBlank also rejects names made only of whitespace, such as "  ", which the isEmpty
        // checks above would let through.
        organizationName.isBlank() -> R.string.error_field_required
        else -> null
    }

    fun loginValidation(email: String, password: String): ValidationEvent.LoginValidation =
        ValidationEvent.LoginValidation(validateEmail(email), validatePassword(password))

    fun validateForgotPassword(email: String): ValidationEvent.ForgotPasswordValidation =
        ValidationEvent.ForgotPasswordValidation(validateEmail(email))

    fun validateOrganization(organizationName: String): ValidationEvent.OrganizationValidation =
        ValidationEvent.OrganizationValidation(
            organizationErrorRes = validateOrganizationName(organizationName)
        )
}
