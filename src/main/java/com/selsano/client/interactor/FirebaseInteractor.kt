/*
 * Sets up Firebase Remote Config and tags Crashlytics and Analytics with the signed-in user's id,
 * email and environment name. It also hands the messaging token to MavenMessagingService for
 * registration. Each method is independent and may be called in any order.
 */
package com.selsano.client.interactor

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.selsano.client.Log
import com.selsano.client.SelsanoApplication
import com.selsano.client.R
import com.selsano.client.model.network.responses.auth.UserConfiguration
import com.selsano.client.model.network.responses.auth.UserOrganization
import com.selsano.client.services.MavenMessagingService

class FirebaseInteractor {

    fun remoteConfigSetup() {
        Firebase.remoteConfig.apply {
            val configSettings = remoteConfigSettings {
                // A fetch is allowed at most once per 3600 seconds (one hour).
                minimumFetchIntervalInSeconds = 3600
            }

            // Applies values fetched earlier. Because fetch below does not activate, newly fetched
            // values take effect only on the next call to this method. The async tasks are not
            // awaited.
            activate()
            setConfigSettingsAsync(configSettings)
            setDefaultsAsync(R.xml.remote_config_defaults)
            fetch()
        }
    }

    /**
     * The same user id and email go to both Crashlytics and Analytics so reports from the two can
     * be matched.
     */
    fun setFirebaseUserIdAndEmail(userConfig: UserConfiguration) {
        val userId = userConfig.userId
        val email = userConfig.email
        FirebaseCrashlytics.getInstance().apply {
            setUserId(userId)
            setCustomKey("email", email)
        }
        val analytics = getAnalytics()

        analytics.setUserId(userId)
        analytics.setUserProperty("email", email)
    }

    fun setFirebaseEnvironmentTag(organization: UserOrganization?) {
        // Falls back to "none" when there is no organization or no envName.
        val environmentName = organization?.envName ?: "none"
        FirebaseCrashlytics.getInstance().apply {
            setCustomKey("environment", environmentName)
        }

        getAnalytics().setUserProperty("env", environmentName)
    }

    companion object {
        private val TAG = "FirebaseInteractor"
    }

    fun firebaseTokenInit(firebaseToken: String) {
        Log.i(TAG, "Retrieved Firebase instance ID")
        // Send the Firebase Cloud Messaging token!
        MavenMessagingService.sendRegistrationToServer(firebaseToken)
    }

    /**
     * Uses the application context, so no activity is held by Analytics.
     */
    private fun getAnalytics(): FirebaseAnalytics {
        return FirebaseAnalytics.getInstance(SelsanoApplication.getInstance().applicationContext)
    }
}
