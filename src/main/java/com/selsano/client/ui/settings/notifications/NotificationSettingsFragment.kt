/*
 * Shows the notification switches, first copied from the user configuration held by
 * `ServiceConsolidator`, and pushes the user's changes back out. On create, the XML defaults are
 * applied, the stored "text" and "email" values are overwritten with the configuration's values,
 * and only then is the XML inflated, so the switches start from the configuration. When a switch
 * changes, all three states are saved to the default shared preferences. Email and text are also
 * copied onto the configuration object and sent to the server through `SettingsInteractor`. The
 * change listener is added or removed only in `onHiddenChanged`.
 */
package com.selsano.client.ui.settings.notifications

import android.content.SharedPreferences
import android.os.Bundle
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import androidx.preference.SwitchPreferenceCompat
import com.selsano.client.R
import com.selsano.client.model.ServiceConsolidator
import com.selsano.client.model.network.responses.auth.UserNotifications
import com.selsano.client.ui.settings.SettingsInteractor

class NotificationSettingsFragment : PreferenceFragmentCompat(), SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Left empty because the preferences are added in `updateResource`, and only when a user
     * configuration exists.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With `false`, the XML defaults are applied only if they were not applied before, so
        // values stored later are not reset.
        PreferenceManager.setDefaultValues(requireActivity(), R.xml.notifications, false)

        updateResource()
    }

    private fun updateResource() {
        val notifications: UserNotifications? =
            ServiceConsolidator.userConfiguration?.enabledNotifications

        // With no configuration, nothing is stored and no preferences are added, so the screen
        // stays empty.
        if (notifications != null) {
            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireContext())
            val editor = sharedPreferences.edit()
            // The configuration's `phone` flag backs the "text" key; these values must be stored
            // before inflation so the switches read them.
            editor.putBoolean("text", notifications.phone)
            editor.putBoolean("email", notifications.email)
            editor.apply()

            addPreferencesFromResource(R.xml.notifications)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            // The safe calls cover the case where no preference screen was ever set.
            preferenceScreen?.sharedPreferences?.unregisterOnSharedPreferenceChangeListener(this)
        } else {
            preferenceScreen?.sharedPreferences?.registerOnSharedPreferenceChangeListener(this)
        }
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
        val settings: UserNotifications? =
            ServiceConsolidator.userConfiguration?.enabledNotifications

        if (settings != null) {
            // A null key or any key other than email, text or push is ignored.
            if (key == null || invalidKey(key)) return

            // Each `!!` below throws if a switch with that key is not on the screen.
            val emailPreference = findPreference<SwitchPreferenceCompat>("email")
            val textPreference = findPreference<SwitchPreferenceCompat>("text")
            val pushPreference = findPreference<SwitchPreferenceCompat>("push")

            val persistentPreferences = PreferenceManager.getDefaultSharedPreferences(requireContext())
            val editor = persistentPreferences.edit()

            val newEmailState = emailPreference!!.isChecked
            val newTextState = textPreference!!.isChecked

            editor.putBoolean("email", newEmailState)
            editor.putBoolean("text", newTextState)
            editor.putBoolean("push", pushPreference!!.isChecked)

            // This changes the shared configuration object itself; push is stored only locally and
            // is never sent.
            settings.email = newEmailState
            settings.phone = newTextState

            // If no interactor is created, the local values are still saved but nothing reaches
            // the server.
            val settingsInteractor =
                ServiceConsolidator.createNetworkRequestableObject(SettingsInteractor::class)
            settingsInteractor?.persistNotificationPreferencesToServer(
                newEmailState,
                newTextState
            )
            editor.apply()
        }
    }

    /**
     * For example, "email" gives false and "sound" gives true.
     */
    private fun invalidKey(key: String): Boolean {
        val validKeys: MutableList<String> = ArrayList()
        validKeys.add("email")
        validKeys.add("text")
        validKeys.add("push")

        return !validKeys.contains(key)
    }

    companion object {
        private const val TAG = "NotificationSettingsFragment"
    }
}
