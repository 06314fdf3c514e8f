/*
 * Links a client id to an account number.
 */
package com.selsano.client.model.network.responses.auth

data class ClientConnection(
    val clientId: String,
    val accountNumber: String
)
