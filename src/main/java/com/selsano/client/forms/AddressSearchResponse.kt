/*
 * Address search result pairing a place id with its description text.
 */
package com.selsano.client.forms

import java.io.Serializable

data class AddressSearchResponse(
    val placeId: String,
    val description: String
) : Serializable
