/*
 * The two kinds a Notification can have: TASKS or SIGNATURES.
 */
package com.selsano.client.model.network.responses.landing

enum class NotificationType {
    TASKS, SIGNATURES
}
