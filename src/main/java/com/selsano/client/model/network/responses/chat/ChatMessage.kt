package com.selsano.client.model.network.responses.chat

import com.squareup.moshi.Json

import java.util.Date

/**
 * data class for the chat messages
 * @property userFirstName: Sender first name
 * @property message: Message body
 * @property sendDate: Message send datetime
 */
data class ChatMessage(
    @Json(name = "ufn") val userFirstName: String,
    val message: String,
    @Json(name = "d") val sendDate: Date
)
