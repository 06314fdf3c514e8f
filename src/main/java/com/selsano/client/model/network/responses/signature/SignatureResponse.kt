/*
 * Wraps the list of Signature entries that arrive together in one response.
 */
package com.selsano.client.model.network.responses.signature

import java.io.Serializable

data class SignatureResponse (
    val signatures : List<Signature>
) : Serializable
