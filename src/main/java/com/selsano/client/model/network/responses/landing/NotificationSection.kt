/*
 * Wraps the notification list that LandingPageContent holds as notificationSection.
 */
package com.selsano.client.model.network.responses.landing

data class NotificationSection(
    val notifications : List<Notification>
)
