/*
 * Pairs a token with its expiry, and isExpired compares that expiry with the device's current
 * clock.
 */
package com.selsano.client.model.network.responses.auth

import java.util.Calendar
import java.util.Date

data class AuthenticationToken(val token: String, val expirationDate: Date) {
    fun isExpired() = expirationDate.before(Calendar.getInstance().time)
}
