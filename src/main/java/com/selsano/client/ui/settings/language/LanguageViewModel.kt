/*
 * Holds the language choice, starting from the saved settings. On update it writes the choice back
 * to the app settings, then asks the login gateway, if present, to send device info.
 */
package com.selsano.client.ui.settings.language

import androidx.lifecycle.ViewModel

import com.selsano.client.model.ServiceConsolidator
import com.selsano.client.model.consts.settings.Languages
import com.selsano.client.model.local.preferences.settings.AppSettingsPreferences

class LanguageViewModel: ViewModel() {

    var selectedLanguage: Languages = AppSettingsPreferences.getUserSettings().languages

    fun updateDeviceLanguage() {
        AppSettingsPreferences.updateAppSettings {
            languages = selectedLanguage
        }
        // If loginGateway is null, this step is skipped, but the setting is still saved.
        ServiceConsolidator.loginGateway?.sendDeviceInfo()
    }
}
