/*
 * Saves the user's login credentials and the application configuration as Moshi JSON strings in
 * the encrypted preferences, one fixed key each. Every method goes through
 * EncryptedPreferencesManager.encryptedPreferences, so initEncryptedPreferences must have run
 * first. Writes use the core-ktx edit block, which applies changes in memory at once and writes
 * them to disk later by default.
 */
package com.selsano.client.model.local.preferences.auth

import androidx.core.content.edit
import com.selsano.client.SelsanoApplication
import com.selsano.client.model.local.preferences.EncryptedPreferencesManager
import com.selsano.client.model.network.responses.auth.ApplicationConfiguration

object AuthPreferences {
    private const val USER_CREDENTIALS_KEY = "user_credentials"
    private const val APPLICATION_CONFIGURATION_KEY = "application_configuration"

    private val preferencesManager = EncryptedPreferencesManager

    /**
     * Replaces any stored credentials with the whole serialized object.
     */
    fun updateUserCredentials(credentials: UserCredentials) {
        val encryptedPreferences = preferencesManager.encryptedPreferences
        val credentialsJson = SelsanoApplication.moshi.adapter(UserCredentials::class.java).toJson(credentials)
        encryptedPreferences.edit { putString(USER_CREDENTIALS_KEY, credentialsJson) }
    }

    fun updateUserPassword(newPassword: String) {
        val encryptedPreferences = preferencesManager.encryptedPreferences
        // If nothing is stored, or the JSON decodes to null, the method returns without saving, so
        // a password can only be changed once credentials exist.
        val credentials =
            encryptedPreferences.getString(USER_CREDENTIALS_KEY, null)
                ?.let { SelsanoApplication.moshi.adapter(UserCredentials::class.java).fromJson(it) } ?: return
        // Keeps the stored email and swaps in only the new password.
        val newCredentials = UserCredentials(credentials.email, newPassword)

        val credentialsJson = SelsanoApplication.moshi.adapter(UserCredentials::class.java).toJson(newCredentials)
        encryptedPreferences.edit { putString(USER_CREDENTIALS_KEY, credentialsJson) }
    }

    /**
     * Returns null when no credentials have been saved or after clearUserCredentials has removed
     * them.
     */
    fun getUserCredentials(): UserCredentials? =
        preferencesManager.encryptedPreferences.getString(USER_CREDENTIALS_KEY, null)
            ?.let { SelsanoApplication.moshi.adapter(UserCredentials::class.java).fromJson(it) }

    fun clearUserCredentials() {
        preferencesManager.encryptedPreferences.edit { remove(USER_CREDENTIALS_KEY) }
    }

    fun updateAppConfig(config: ApplicationConfiguration) {
        val encryptedPreferences = preferencesManager.encryptedPreferences
        val configJson = SelsanoApplication.moshi.adapter(ApplicationConfiguration::class.java).toJson(config)
        encryptedPreferences.edit { putString(APPLICATION_CONFIGURATION_KEY, configJson) }
    }
}
