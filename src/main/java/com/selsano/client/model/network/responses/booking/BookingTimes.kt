/*
 * Moshi maps the short JSON keys "s" and "e" to the start and end dates, alongside a nested
 * Timezone object.
 */
package com.selsano.client.model.network.responses.booking

import com.squareup.moshi.Json
import java.io.Serializable
import java.util.Date

data class BookingTimes (
        @Json(name = "s") var startDate : Date,
        @Json(name = "e") var endDate : Date,
        var timezone: Timezone) : Serializable {

    /**
     * Holds only the zone id string from the nested timezone object.
     */
    data class Timezone (var timeZoneId: String) : Serializable
 }
