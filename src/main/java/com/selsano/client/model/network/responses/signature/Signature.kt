/*
 * Holds one signature entry read through Moshi, mapping the JSON keys "_id", "cgid" and "cid" to
 * booking, caregiver and client ids.
 */
package com.selsano.client.model.network.responses.signature

import com.squareup.moshi.Json
import java.io.Serializable
import java.time.OffsetDateTime

/**
 * It implements Serializable, and its OffsetDateTime fields are serializable too, so whole
 * instances can be written with Java serialization.
 */
data class Signature(
    @Json(name = "_id") val bookingId : String,
    val signatureType: SignatureTypes,
    @Json(name = "cgid") val caregiverId : String,
    @Json(name = "cid") val clientId : String,
    val startDate: OffsetDateTime,
    val endDate: OffsetDateTime,
    val clientDisplayName : String,
    val caregiverDisplayName : String


) : Serializable
