/*
 * Models one chat entry with a direction and sending/failed flags, compares entries by timestamp,
 * and formats that timestamp relative to the current time.
 */
package com.selsano.client.model.network.responses

import android.text.format.DateFormat
import android.text.format.DateUtils

class ChatMessage(var message: String?, val timestamp: Long, var type: Type?, val username: String) : Comparable<Any> {
	var isFailed = false
	var isSending = false
	
	enum class Type {
		SENT, RECEIVED
	}
	
	/**
	 * Equality uses message, timestamp and username only; type and the two flags are ignored.
	 */
	override fun equals(other: Any?): Boolean {
		if (other == null) return false
		if (other === this) return true
		if (other !is ChatMessage) return false
		return other.message == this.message && other.timestamp == this.timestamp && other.username == this.username
	}
	
	/**
	 * Sorts oldest first by timestamp alone, so different messages with equal timestamps compare
	 * as 0; any object whose class is not simply named ChatMessage throws.
	 */
	override fun compareTo(another: Any): Int {
		if(another.javaClass.simpleName != "ChatMessage") throw ClassCastException()
		val comp = another as ChatMessage
		if (this.timestamp < comp.timestamp) {
			return -1
		} else if (this.timestamp > comp.timestamp) {
			return 1
		}
		return 0
	}
	
	fun getFormattedTime(): String{
		val timeNow = System.currentTimeMillis()
		// within the last 24 hours show only the time, otherwise the date as well
		return if(timeNow - timestamp < DateUtils.DAY_IN_MILLIS)
			// hh is a 12-hour clock, so the a marker adds AM or PM.
			DateFormat.format("hh:mm a", timestamp).toString()
		else
			DateFormat.format("dd MMM - hh:mm a", timestamp).toString()
	}
	
	override fun toString() = "Message: $message\nTimestamp: $timestamp\nUsername: $username\nFailed: $isFailed\nSending: $isSending"
}
