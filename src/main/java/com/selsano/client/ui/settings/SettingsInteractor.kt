/*
 * Gathers device diagnostics and sends settings-related requests to the server. The two network
 * methods build a request body, get a SettingsApi from the inherited networkService, and pass the
 * call to makeNetworkRequest, whose completion lambda sees only an error or its absence. The
 * device methods read battery, heap, location mode and mobile data state synchronously from the
 * given Context and return plain values. No state is kept between calls.
 */
package com.selsano.client.ui.settings

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.provider.Settings
import android.telephony.TelephonyManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.selsano.client.Log
import com.selsano.client.R
import com.selsano.client.api.Error
import com.selsano.client.api.NetworkRequestable
import com.selsano.client.api.NetworkService
import com.selsano.client.model.ServiceConsolidator

class SettingsInteractor(service: NetworkService): NetworkRequestable(service) {

    companion object {
        internal const val TAG = "SettingsInteractor"
    }

    /**
     * Does nothing, not even logging, when no user configuration or user id is stored. The stored
     * email and phone number are sent along with the new toggles, and the outcome is only logged,
     * so callers never learn whether the update succeeded.
     */
    fun persistNotificationPreferencesToServer(emailToggleSetting: Boolean, textToggleSetting: Boolean) {
        val localUser = ServiceConsolidator.userConfiguration ?: return
        val userId = localUser.userId ?: return
        val userEmail = localUser.email
        val userPhone = localUser.phoneNumber
        val newNotificationPreferences = NotificationPreferences(emailToggleSetting, textToggleSetting)
        val userUpdateObject = PartialUser(userEmail, userPhone, newNotificationPreferences)

        val apiInterface = networkService.create(SettingsApi::class.java)
        networkService.makeNetworkRequest(apiInterface.updateUserNotificationPreferencesAsync(userId, userUpdateObject)) { _: Void?, error: Error? ->
            if (error != null) {
                Log.e(TAG, "Error updating notification preferences for user.")
            } else {
                Log.i(TAG, "Successfully updated notification preferences for user")
            }
        }
    }

    /**
     * The callback gets true exactly when the request finishes without an error; a failure reaches
     * the caller only as false and is not logged here.
     */
    fun sendContactUsMessage(email: String, subject: String, text: String, name: String, callback: (success: Boolean) -> Unit) {
        val contactForm = ContactForm(email, subject, text, name)
        val apiInterface = networkService.create(SettingsApi::class.java)
        networkService.makeNetworkRequest(apiInterface.sendContactEmailAsync(contactForm)) { _: Void?, error: Error? ->
            val success = error == null
            if (success) {
                Log.i(TAG, "Successfully sent contact message")
            }

            callback(success)
        }
    }

    fun getBattery(context: Context): String {
        val iFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        var batteryPercent: String = context.getString(R.string.battery_info_default)
        // A null receiver returns the last sticky battery broadcast without registering anything,
        // so nothing needs unregistering; if it is null the default string is returned.
        val batteryStatus: Intent? = context.registerReceiver(null, iFilter)

        batteryStatus?.let { intent ->
            val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
            val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)

            // Dividing by a float avoids integer truncation: level 45 with scale 100 gives 0.45,
            // shown as 45%.
            val levelFloat = level / scale.toFloat()
            batteryPercent = "${(levelFloat * 100).toInt()}%"
        }

        return batteryPercent
    }

    /**
     * Reports bytes of Java heap in use (allocated minus free), not the whole process's memory;
     * any exception is recorded to Crashlytics and yields -1.
     */
    fun getUsedAppMemorySize(): Long {
        return try {
            val runtime = Runtime.getRuntime()
            val totalMemory = runtime.totalMemory()
            val freeMemory = runtime.freeMemory()

            totalMemory - freeMemory
        } catch (ex: Exception) {
            FirebaseCrashlytics.getInstance().recordException(ex)
            -1
        }
    }

    fun getGPSAccuracy(context: Context): String {
        val locationMode = Settings.Secure.getInt(context.contentResolver, Settings.Secure.LOCATION_MODE)
        val gpsAccuracy: String
        // Only high-accuracy mode counts as high; every other mode, including location off,
        // reports low accuracy.
        when (locationMode) {
            Settings.Secure.LOCATION_MODE_HIGH_ACCURACY -> gpsAccuracy = context.getString(R.string.high_accuracy)
            else -> gpsAccuracy = context.getString(R.string.low_accuracy)
        }

        return gpsAccuracy
    }

    @SuppressLint("MissingPermission")
    fun getIsDataEnabled(context: Context): Boolean {
        val telephonyManager: TelephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // Without a ready SIM, data is reported as disabled and the setting is not read.
        val simReady = telephonyManager.simState == TelephonyManager.SIM_STATE_READY

        if (simReady) {
            // When the mobile_data global setting is absent, the default of 1 makes it count as
            // enabled.
            val isDataEnabled = Settings.Global.getInt(
                context.contentResolver,
                "mobile_data",
                1
            ) == 1

            return isDataEnabled
        }

        return false
    }
}
