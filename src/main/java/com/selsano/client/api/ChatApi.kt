/*
 * Retrofit reads of chat rooms: all contact rooms, personal recent rooms, and rooms for a client
 * id passed as the {cid} path segment. Each call returns a Deferred list.
 */
package com.selsano.client.api

import com.selsano.client.model.network.responses.chat.ChatContact
import com.selsano.client.model.network.responses.chat.RecentChat
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

interface ChatApi {

    @GET("api/chats/rooms/v2")
    fun getChatContactsAsync(): Deferred<Response<List<ChatContact>>>

    @GET("api/chats/rooms/personal/v2")
    fun getRecentChatRoomsAsync(): Deferred<Response<List<RecentChat>>>

    @GET("api/chats/roomsByClient/{cid}/v3")
    fun getChatRoomsByClientAsync(@Path("cid") clientId: String): Deferred<Response<List<ChatContact>>>
}
