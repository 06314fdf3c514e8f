/*
 * Wraps the broadcast list together with a separate count from the server.
 */
package com.selsano.client.api

data class BroadcastResponse(val broadcasts: List<Broadcast>, val count: Int)
