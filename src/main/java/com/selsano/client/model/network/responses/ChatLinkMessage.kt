/*
 * Mutable holder pairing a message string with three string lists.
 */
package com.selsano.client.model.network.responses

class ChatLinkMessage {
	var message = ""
	val ids = arrayListOf<String>()
	val types = arrayListOf<String>()
	val texts = arrayListOf<String>()
}
