/*
 * Holds a signature type as a plain String, not as the SignatureTypes enum.
 */
package com.selsano.client.model.network.responses.signature

data class SignatureSkipBody (
    var signatureType : String
)
