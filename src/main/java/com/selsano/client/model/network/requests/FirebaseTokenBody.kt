/*
 * Request body that holds a single device token string.
 */
package com.selsano.client.model.network.requests

data class FirebaseTokenBody(
    val deviceToken: String
)
