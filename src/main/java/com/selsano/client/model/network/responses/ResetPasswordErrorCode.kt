package com.selsano.client.model.network.responses

import android.content.Context
import com.selsano.client.R

enum class ResetPasswordErrorCode {
    /**
     * The new password doesn't match password strength requirements
     */
    PASSWORD_STRENGTH_ERROR,

    /**
     * The current password entry was not correct
     */
    CURRENT_PASSWORD_INVALID;

    /**
     * The when is exhaustive, so a new constant will not compile until it is given a message here.
     */
    fun localizedMessage(context: Context): String = when (this) {
        PASSWORD_STRENGTH_ERROR -> context.getString(R.string.reset_password_password_strength_error)
        CURRENT_PASSWORD_INVALID -> context.getString(R.string.reset_password_password_invalid)
    }
}
