/*
 * Carries the current and new password for a password change.
 */
package com.selsano.client.model.network.responses

data class ResetPasswordForm(val currentPassword: String, val newPassword: String)
