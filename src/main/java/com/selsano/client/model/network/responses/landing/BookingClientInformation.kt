/*
 * Holds one client's name, address and optional booking type.
 */
package com.selsano.client.model.network.responses.landing

data class BookingClientInformation(
    val name: String,
    val address: String,
    val bookingType: String?
)
