/*
 * Pairs a message text with its NotificationType; Serializable, like JobCard.
 */
package com.selsano.client.model.network.responses.landing

import java.io.Serializable

data class Notification(
    var message: String,
    var notificationType: NotificationType
) : Serializable
