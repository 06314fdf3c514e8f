/*
 * Serializable wrapper around an optional AWSFile, which must be Serializable too.
 */
package com.selsano.client.model.network.responses.booking

import java.io.Serializable

data class SignatureField (
    var file: AWSFile?
) : Serializable
