package com.selsano.client.model.network.requests

/**
 * Request body of the forgot-password email.
 */
data class ForgotPasswordBody(
    val email: String
)
