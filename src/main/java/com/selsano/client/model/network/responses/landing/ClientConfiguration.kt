/*
 * Holds a client ID and name with that client's SelfScheduleBookingType entries; the class is
 * Serializable.
 */
package com.selsano.client.model.network.responses.landing

import java.io.Serializable

data class ClientConfiguration(
    val clientId: String,
    val clientName: String,
    val bookingTypes: List<SelfScheduleBookingType>
) : Serializable
