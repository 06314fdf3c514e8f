package com.selsano.client.model.local.preferences.auth

/**
 * The login body ({"email", "password"}), also kept in the encrypted preferences for re-login.
 */
data class UserCredentials(
    val email: String,
    val password: String
)
