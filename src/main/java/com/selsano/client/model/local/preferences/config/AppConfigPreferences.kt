/*
 * Persists one ApplicationConfiguration as a Moshi JSON string under a single key in the
 * preferences exposed by EncryptedPreferencesManager. It can read that value back or remove it.
 * Each update overwrites the previous value, and a read after clearAppConfig returns null.
 */
package com.selsano.client.model.local.preferences.config

import androidx.core.content.edit
import com.selsano.client.SelsanoApplication
import com.selsano.client.model.local.preferences.EncryptedPreferencesManager
import com.selsano.client.model.network.responses.auth.ApplicationConfiguration

object AppConfigPreferences {

    private const val APPLICATION_CONFIGURATION_KEY = "application_configuration"
    private val preferencesManager = EncryptedPreferencesManager

    /**
     * The KTX edit block commits with apply, so the in-memory value changes at once and a
     * getAppConfig call right after sees it, while the disk write finishes in the background.
     */
    fun updateAppConfig(config: ApplicationConfiguration) {
        preferencesManager.encryptedPreferences
            .edit {
                putString(
                    APPLICATION_CONFIGURATION_KEY,
                    SelsanoApplication.moshi.adapter(ApplicationConfiguration::class.java).toJson(config)
                )
            }
    }

    fun getAppConfig(): ApplicationConfiguration? {
        val configurationString = preferencesManager.encryptedPreferences.getString(APPLICATION_CONFIGURATION_KEY, null)
        // Returns null when the key is absent; if the stored JSON is malformed, Moshi throws
        // rather than returning null.
        return if (configurationString == null) null else SelsanoApplication.moshi.adapter(ApplicationConfiguration::class.java).fromJson(configurationString)
    }

    fun clearAppConfig() {
        preferencesManager.encryptedPreferences
            .edit {
                remove(APPLICATION_CONFIGURATION_KEY)
            }
    }
}
