/*
 * Booking response model that Moshi fills from JSON: "_id" maps to id and "nTime" to bookingTimes,
 * and null-typed fields accept missing keys.
 */
package com.selsano.client.model.network.responses.booking

import com.squareup.moshi.Json

import java.io.Serializable

/**
 * Java serialization also needs Address, CheckIn and CheckOut to be Serializable.
 */
data class ClientBooking (
    @Json(name = "_id")
    var id: String?,
    var address: Address?,
    @Json(name = "nTime")
    var bookingTimes: ClientBookingTimes?,
    var cgid: String?,
    var cgfn: String?,
    var cgln: String?,
    var cfn: String?,
    var cln: String?,
    var checkIn: CheckIn?,
    var checkOut: CheckOut?,
): Serializable
