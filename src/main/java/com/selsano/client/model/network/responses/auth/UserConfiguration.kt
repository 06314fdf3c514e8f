/*
 * Holds a user's profile fields and notification settings from an auth response.
 */
package com.selsano.client.model.network.responses.auth

import com.squareup.moshi.Json

/**
 * The JSON key hasResetPassword fills the mutable shouldResetPassword field.
 */
data class UserConfiguration(
    val userId: String,
    @Json(name="hasResetPassword") var shouldResetPassword: Boolean,
    val phoneNumber: String,
    val firstName: String,
    val lastName: String,
    val email: String,
    val enabledNotifications: UserNotifications,
    val fullName: String,
)
