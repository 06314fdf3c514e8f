/*
 * Serializable pair of direction flags with a list of booking IDs.
 */
package com.selsano.client.model.network.responses.booking

import java.io.Serializable

data class Continuous (
    val forward: Boolean,
    val backward: Boolean,
    val bookingIds: List<String>
) : Serializable
