/*
 * Carries a nullable status string, which callers can reassign because it is var.
 */
package com.selsano.client.model.network.responses.signature

data class SignatureResult(
    var status : String?
)
