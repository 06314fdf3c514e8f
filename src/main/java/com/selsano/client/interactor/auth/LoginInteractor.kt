/*
 * Signs the user out by tearing down local state in a fixed order: push registration is removed
 * first, then shared services are destroyed, the stored PIN/fingerprint is deleted, the location
 * service is stopped and the preferences are cleared. The login screen is opened only when the
 * caller asks for it. One value, "nps", is carried over the preference wipe.
 */
package com.selsano.client.interactor.auth

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Handler
import android.os.HandlerThread
import androidx.preference.PreferenceManager
import com.beautycoder.pflockscreen.security.PFFingerprintPinCodeHelper
import com.beautycoder.pflockscreen.security.PFSecurityException
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.messaging.FirebaseMessaging
import com.selsano.client.SelsanoApplication
import com.selsano.client.model.ServiceConsolidator
import com.selsano.client.model.local.preferences.auth.AuthPreferences
import com.selsano.client.services.MavenMessagingService
import com.selsano.client.services.location.LocationForegroundService
import com.selsano.client.ui.auth.AuthActivity
import com.selsano.client.util.PrefUtils

class LoginInteractor {

    fun logout(userInitiated: Boolean, navigateToLogin: Boolean) {
        val context = SelsanoApplication.instance.applicationContext

        // Unregister server push notification before erasing preferences and destroying needed resources
        unregisterPushNotifications()

        ServiceConsolidator.destroy()

        // Clear fingerprint / pin code
        try {
            // A failed PIN deletion is reported to Crashlytics and does not stop the rest of the
            // logout.
            PFFingerprintPinCodeHelper.getInstance().delete(context)
        } catch (e: PFSecurityException) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        // Stop Location Service
        context.stopService(Intent(context, LocationForegroundService::class.java))

        // Clear preferences
        clearPreferences()

        if (navigateToLogin) {
            // Go back to login screen
            val intent = Intent(context, AuthActivity::class.java)
            intent.putExtra("USER_INITIATED_LOGOUT", userInitiated)
            // CLEAR_TASK together with NEW_TASK removes the existing activity stack; NEW_TASK is
            // also required to start an activity from the application context.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    private fun unregisterPushNotifications() {
        // Send FCR update to have it deleted from server
        MavenMessagingService.removeRegistrationFromServer()

        // The Firebase installation and token deletions run on a short-lived background thread,
        // which quits its looper once both calls have been issued.
        val thread = HandlerThread("logout")
        thread.start()

        val task = Handler(thread.looper)
        task.post {
            FirebaseInstallations.getInstance().delete()
            FirebaseMessaging.getInstance().deleteToken()
            thread.quit()
        }
    }

    private fun clearPreferences() {
        val context = SelsanoApplication.instance.applicationContext
        PrefUtils.clearValue(context, "code")
        val gcmPreferences = getGcmPreferences(context)
        val editor = gcmPreferences.edit()
        // nps is read before the clear, and the editor taken before it writes nps back afterwards,
        // so this value is the one entry in this file that survives logout.
        val nps = gcmPreferences.getFloat("nps", 0f)
        gcmPreferences.edit().clear().apply()

        PreferenceManager.getDefaultSharedPreferences(context).edit().clear().apply()
        AuthPreferences.clearUserCredentials()

        editor.putFloat("nps", nps)
        editor.apply()
    }

    /**
     * Preferences stored in the file named after the app's package, in private mode.
     */
    private fun getGcmPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences(
            context.packageName,
            Context.MODE_PRIVATE
        )
    }
}
