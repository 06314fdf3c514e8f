/*
 * Loads chat contacts and recent chat rooms from ChatApi through the shared NetworkService,
 * passing each outcome to the caller's callback.
 */
package com.selsano.client.gateway

import com.selsano.client.api.ChatApi
import com.selsano.client.api.Error
import com.selsano.client.api.NetworkRequestable
import com.selsano.client.api.NetworkService
import com.selsano.client.model.network.responses.chat.ChatContact
import com.selsano.client.model.network.responses.chat.RecentChat

class OnlineChatGateway(service: NetworkService) : NetworkRequestable(service) {

    fun getChatContacts(callback: (List<ChatContact>?, Error?) -> Unit) {
        val api = networkService.create(ChatApi::class.java)
        networkService.makeNetworkRequest(api.getChatContactsAsync()) { results, error ->
            if (error != null) {
                callback(null, error)
                return@makeNetworkRequest
            }

            callback(results, null)
        }
    }

    fun getRecentChatRooms(callback: (List<RecentChat>?, Error?) -> Unit) {
        val api = networkService.create(ChatApi::class.java)
        networkService.makeNetworkRequest(api.getRecentChatRoomsAsync()) { results, error ->
            if (error != null) {
                callback(null, error)
                return@makeNetworkRequest
            }

            callback(results, null)
        }
    }
}
