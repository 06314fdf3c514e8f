/*
 * Signs a user in against the login API and keeps the signed-in state on the device, falling back
 * to the locally stored configuration when the request fails for a reason other than 401. A
 * successful or restored configuration is published through onLoginSuccess before the caller's
 * callback gets the derived role. Stored credentials are read from AuthPreferences, and
 * credentials found in an older secure preferences store are moved there once. The class also
 * sends a forgot-password request, schedules a background upload of device details and loads the
 * user's connections into a static field.
 */
package com.selsano.client.interactor.auth

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.text.TextUtils
import androidx.core.app.NotificationManagerCompat
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.android.volley.Response
import com.android.volley.toolbox.JsonArrayRequest
import com.github.rtoshiro.secure.SecureSharedPreferences
import com.selsano.client.Log
import com.selsano.client.SelsanoApplication
import com.selsano.client.R
import com.selsano.client.activity.ClientMainActivity
import com.selsano.client.api.Error
import com.selsano.client.api.NetworkRequestable
import com.selsano.client.api.NetworkService
import com.selsano.client.common.helpers.OrganizationHelpers
import com.selsano.client.interactor.FirebaseInteractor
import com.selsano.client.model.ServiceConsolidator
import com.selsano.client.model.local.preferences.auth.AuthPreferences
import com.selsano.client.model.local.preferences.auth.UserCredentials
import com.selsano.client.model.local.preferences.config.AppConfigPreferences
import com.selsano.client.model.local.preferences.settings.AppSettingsPreferences
import com.selsano.client.model.network.api.LoginApi
import com.selsano.client.model.network.requests.ForgotPasswordBody
import com.selsano.client.model.network.responses.auth.ApplicationConfiguration
import com.selsano.client.model.network.responses.auth.DeviceInfo
import com.selsano.client.model.network.responses.auth.UserRole
import com.selsano.client.rest.RequestHandler
import com.selsano.client.work.language.LanguageSyncWorker
import java.util.Locale

class LoginGateway(service: NetworkService) : NetworkRequestable(service) {

    fun login(credentials: UserCredentials, callback: (UserRole?, Error?) -> Unit) {
        val api = networkService.create(LoginApi::class.java, authorizesNetworkCalls = false)

        // The request is built with authorizesNetworkCalls = false, since no session exists yet at
        // login.
        networkService.makeNetworkRequest(
            call = api.loginAsync(credentials),
            completion = { config, error ->

                val appConfig = if (config != null) {
                    // Credentials are saved only when the server returned a configuration, so
                    // rejected credentials never replace the stored ones.
                    storeCredentials(credentials)
                    storeAppConfig(config)
                    config
                } else if (config == null && error?.code == 401) {
                    // A 401 means the stored session is no longer accepted, so local state is
                    // wiped without opening the login screen; appConfig becomes null and the
                    // callback gets a null role plus the error.
                    LoginInteractor().logout(false, false)
                    null
                } else {
                    // Any other failure, including a null config with a null error, reuses the
                    // last stored configuration; offline with a cached config, onLoginSuccess
                    // still runs and the callback gets the cached role together with the network
                    // error.
                    val localAppConfig = checkAppConfig()
                    localAppConfig ?: let {
                        Log.e(TAG, "Failed to restore local application configuration")
                        null
                    }
                }

                appConfig?.let { onLoginSuccess(it) }
                callback(appConfig?.determineUserRole(), error)
            }
        )

    }

    /**
     * Sets the shared configuration and log user id first; the database is opened and the Firebase
     * user id and email are set only when a caregiver configuration is present.
     */
    private fun onLoginSuccess(config: ApplicationConfiguration) {
        ServiceConsolidator.applicationConfiguration = config
        Log.setUserId(config.userConfiguration.userId)

        config.caregiverConfiguration?.let {
            ServiceConsolidator.databaseService?.createOrOpenDatabase()

            FirebaseInteractor().setFirebaseUserIdAndEmail(config.userConfiguration)
        }
    }

    /**
     * Returns the current credentials, or migrates them from the older store when none are saved
     * yet.
     */
    fun checkCredentials(): UserCredentials? {
        return AuthPreferences.getUserCredentials() ?: checkForOldCredentials()
    }

    private fun checkForOldCredentials(): UserCredentials? {
        val context = SelsanoApplication.instance.applicationContext
        val pref = SecureSharedPreferences(context)

        val username: String = pref.getString("email", "")
        val password: String = pref.getString("password", "")

        // Migrates only when both email and password are non-empty; the whole old store is cleared
        // before the credentials are copied into AuthPreferences, so later calls take the first
        // branch of checkCredentials.
        if (username.isNotEmpty() && password.isNotEmpty()) {
            clearOldSecurePreferences()
            return UserCredentials(username, password).also {
                AuthPreferences.updateUserCredentials(it)
            }
        }

        return null
    }

    /**
     * Clears every key in the old secure store, not only email and password.
     */
    private fun clearOldSecurePreferences() {
        val context = SelsanoApplication.instance.applicationContext
        val pref = SecureSharedPreferences(context)
        pref.edit().clear().apply()
    }

    private fun checkAppConfig(): ApplicationConfiguration? {
        return AppConfigPreferences.getAppConfig()
    }

    private fun storeAppConfig(applicationConfiguration: ApplicationConfiguration) {
        AppConfigPreferences.updateAppConfig(applicationConfiguration)
    }

    private fun storeCredentials(credentials: UserCredentials) {
        AuthPreferences.updateUserCredentials(credentials)
    }

    /**
     * No authorization is needed, and the API result and error are passed straight to the caller's
     * callback.
     */
    fun sendForgotPasswordEmail(body: ForgotPasswordBody, callback: (String?, Error?) -> Unit) {
        val api = networkService.create(LoginApi::class.java, authorizesNetworkCalls = false)

        networkService.makeNetworkRequest(
            call = api.sendForgotPasswordEmailAsync(body),
            completion = callback
        )
    }

    /**
     * Enqueues unique work under LanguageSyncWorker.TAG with REPLACE, so a call made while an
     * earlier request is still pending replaces that request; the work runs only with a connected
     * network.
     */
    fun sendDeviceInfo() {
        val workManager = WorkManager.getInstance(SelsanoApplication.instance)

        val constraints = Constraints.Builder()
            .apply {
                setRequiredNetworkType(NetworkType.CONNECTED)
            }
            .build()

        val deviceInfo = generateDeviceInfo()
        // The device info is serialized to JSON with Moshi and passed to the worker as a string
        // under the key "device_info".
        val body = SelsanoApplication.moshi.adapter(DeviceInfo::class.java).toJson(deviceInfo)
        val data = workDataOf("device_info" to body)

        workManager.beginUniqueWork(
            LanguageSyncWorker.TAG,
            ExistingWorkPolicy.REPLACE,
            OneTimeWorkRequest.Builder(LanguageSyncWorker::class.java)
                .setConstraints(constraints)
                .setInputData(data)
                .addTag("sync")
                .build()
        ).enqueue()
    }

    private fun generateDeviceInfo(): DeviceInfo {
        return DeviceInfo(
            type = "android",
            deviceName = Build.MANUFACTURER + Build.PRODUCT,
            version = "2.4.1",
            notificationsEnabled = isNotificationChannelEnabled(),
            language = AppSettingsPreferences.getUserSettings().languages.localeName ?: Locale.getDefault().language
        )
    }

    private fun isNotificationChannelEnabled(): Boolean {
        val context = SelsanoApplication.instance.applicationContext
        // On API 26 and later the app's default channel is checked; earlier versions only have the
        // app-wide notification switch.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelId = context.getString(R.string.default_notification_channel_id)
            // check if channelID empty
            if (TextUtils.isEmpty(channelId)) {
                return false
            } else {
                val notificationManager =
                    context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                val notificationChannel = notificationManager.getNotificationChannel(channelId)
                // A channel that does not exist yet counts as enabled; only an existing channel
                // set to IMPORTANCE_NONE gives false.
                return !(notificationChannel != null && notificationChannel.importance == NotificationManager.IMPORTANCE_NONE)
            }
        } else {
            val notificationManagerCompat =
                NotificationManagerCompat.from(context)
            notificationManagerCompat.areNotificationsEnabled()
        }
    }

    /**
     * Fetches the user's connections with Volley using RequestHandler's headers; on success the
     * raw JSON array replaces ClientMainActivity.connections, and on error it is only logged,
     * leaving the previous value in place.
     */
    fun fetchClients(context: Context) {

        val url = OrganizationHelpers.generateOrganizationBaseUrl(context) + "api/connections/self/"

        val request = object : JsonArrayRequest(
            Method.GET,
            url,
            null,
            Response.Listener { response ->
                Log.i(TAG, "Successfully fetched clients")
                ClientMainActivity.connections = response
            },
            Response.ErrorListener {
                Log.e(TAG, "Error fetching clients: $it")
            }) {
                override fun getHeaders(): Map<String, String> {
                    return RequestHandler.headers
                }
        }

        RequestHandler.add(request)
    }

    companion object {
        private const val TAG = "LoginGateway"
    }
}
