/*
 * Wraps an address as one preformatted string, with no separate parts.
 */
package com.selsano.client.model.network.responses.careplan

data class ProfileAddress(
    val formatted: String
)
