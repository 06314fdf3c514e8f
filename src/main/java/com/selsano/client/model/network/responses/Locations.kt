/*
 * Wraps a list of location samples under a single locations key.
 */
package com.selsano.client.model.network.responses

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Locations(
    var locations: List<LocationUpdate>
)
