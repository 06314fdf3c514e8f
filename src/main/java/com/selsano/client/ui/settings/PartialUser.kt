package com.selsano.client.ui.settings

import com.squareup.moshi.Json

/**
 * Part of the User entity data set sent to server.
 */
data class PartialUser(
    val email: String,
    @Json(name = "pn") val phoneNumber: String,
    val notifications: NotificationPreferences
)
