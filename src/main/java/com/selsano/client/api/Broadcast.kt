/*
 * Moshi-mapped broadcast message in which the JSON "_id" field becomes id. The three button and
 * slider labels fall back to fixed English defaults when the field is missing.
 */
package com.selsano.client.api

import com.squareup.moshi.Json

data class Broadcast(
    @Json(name = "_id")
    val id: String,
    val title: String,
    val sender: String,
    val broadcastText: String,
    val acknowledgementText: String? = "Slide To Acknowledge",
    val okBtnText: String? = "Done",
    val ignoreBtnText: String? = "Show me in 12 hours",
    val startDate: String,
    val endDate: String,
    val urgent: Boolean,
    val mustAcknowledge: Boolean,
    val caregivers: Caregivers
)
