package com.selsano.client.ui.settings

/**
 * Encapsulates notification preference values sent to server.
 */
data class NotificationPreferences(
    val email: Boolean,
    val phone: Boolean
)
