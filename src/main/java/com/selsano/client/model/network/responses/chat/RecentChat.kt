/*
 * Summarises a chat room with its last ChatMessage; Moshi reads keys rid and read into roomId and
 * hasRead.
 */
package com.selsano.client.model.network.responses.chat

import com.squareup.moshi.Json

data class RecentChat(
    @Json(name = "rid") val roomId: String,
    val title: String,
    val lastMessage: ChatMessage,
    @Json(name = "read") val hasRead: Boolean
)
