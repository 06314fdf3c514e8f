/*
 * Holds device details: type, name, version, notification setting and language.
 */
package com.selsano.client.model.network.responses.auth

data class DeviceInfo(
    val type: String,
    val deviceName: String,
    val version: String,
    val notificationsEnabled: Boolean,
    val language: String,
)
