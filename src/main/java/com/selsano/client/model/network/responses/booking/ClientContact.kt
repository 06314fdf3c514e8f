/*
 * Serializable contact name and phone; either may be null.
 */
package com.selsano.client.model.network.responses.booking

import java.io.Serializable

data class ClientContact(
    var name: String?,
    var phone: String?
): Serializable
