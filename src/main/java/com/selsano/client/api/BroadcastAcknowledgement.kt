package com.selsano.client.api

/**
 * Request body of a broadcast response; notes is "COMPLETED" or "DISMISSED".
 */
data class BroadcastAcknowledgement(
    val notes: String?
)
