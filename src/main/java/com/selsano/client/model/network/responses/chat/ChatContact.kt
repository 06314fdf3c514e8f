/*
 * Moshi maps JSON keys rid and cid to roomId and clientId; description and clientId may be null.
 */
package com.selsano.client.model.network.responses.chat

import com.squareup.moshi.Json

data class ChatContact(
    @Json(name = "rid") val roomId: String,
    val title: String,
    val description: String?,
    @Json(name = "cid") val clientId: String?
)
