/*
 * Keeps AppSettings as JSON in PreferencesManager's preferences, reading them with a fallback to
 * defaults and changing them by read-modify-write.
 */
package com.selsano.client.model.local.preferences.settings

import com.selsano.client.SelsanoApplication
import com.selsano.client.model.local.preferences.PreferencesManager

object AppSettingsPreferences {
    private val preferencesManager = PreferencesManager
    private const val APP_SETTINGS_KEY = "app_settings"

    /**
     * Loads the current settings (or the defaults), lets the caller change them with a receiver
     * lambda such as { version = 2 }, then writes the whole object back, so fields the lambda
     * leaves alone keep their stored values.
     */
    fun updateAppSettings(predicate: AppSettings.() -> Unit) {
        val settings = getUserSettings()
        predicate(settings)
        return preferencesManager.preferences
                .edit()
                .putString(APP_SETTINGS_KEY, SelsanoApplication.moshi.adapter(AppSettings::class.java).toJson(settings))
                .apply()
    }

    fun getUserSettings(): AppSettings {
        return (preferencesManager.preferences.getString(APP_SETTINGS_KEY, null)
                ?.let {
                    SelsanoApplication.moshi.adapter(AppSettings::class.java).fromJson(it)
                }
                // return default case if settings is null
                // and exit gracefully, we should always be able to return default settings
                ?: AppSettings())
    }
}
