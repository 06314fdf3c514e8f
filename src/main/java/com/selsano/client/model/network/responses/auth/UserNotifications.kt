/*
 * Holds email and phone notification switches, both mutable in place.
 */
package com.selsano.client.model.network.responses.auth

data class UserNotifications(
    var email: Boolean,
    var phone: Boolean,
)
