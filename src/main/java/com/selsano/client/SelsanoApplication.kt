/*
 * Starts the app process and sets up shared services in a fixed order. onCreate sets the singleton
 * and remote config, then the plain and encrypted preferences. After that it reads the saved
 * organization, which sets the log environment and the network service base URL. It then starts
 * network monitoring, creates the notification channel, watches sync work, loads the icon fonts
 * and registers itself for activity callbacks. Those callbacks track whether PinActivity is
 * showing. The companion holds the instance, that lock-screen flag and a shared Moshi instance.
 */
package com.selsano.client

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationManagerCompat
import androidx.multidex.MultiDexApplication
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import com.joanzapata.iconify.Iconify
import com.joanzapata.iconify.fonts.FontAwesomeModule
import com.selsano.client.activity.PinActivity
import com.selsano.client.api.DatabaseServiceImpl
import com.selsano.client.api.NetworkServiceImpl
import com.selsano.client.common.helpers.SyncHelper
import com.selsano.client.interactor.FirebaseInteractor
import com.selsano.client.model.ServiceConsolidator
import com.selsano.client.model.local.preferences.EncryptedPreferencesManager
import com.selsano.client.model.local.preferences.PreferencesManager
import com.selsano.client.model.local.preferences.organization.OrganizationPreferences
import com.selsano.client.model.network.adapters.OffsetDateTimeJsonAdapter
import com.selsano.client.model.network.responses.auth.UserOrganization
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.time.OffsetDateTime
import java.util.Date

class SelsanoApplication : MultiDexApplication(), Application.ActivityLifecycleCallbacks {

    var isLocked = false
    var requestLandscape = false

    override fun onCreate() {
        super.onCreate()

        // Set first so that code in the later steps can call getInstance; before this line,
        // reading the lateinit property throws.
        instance = this

        FirebaseInteractor().remoteConfigSetup()
        PreferencesManager.initPreferences(this)
        // Both preference stores must be ready before the organization is read on the next line.
        EncryptedPreferencesManager.initEncryptedPreferences(application = this)

        val organization = OrganizationPreferences.getPreferences()
        ServiceConsolidator.setOrganizationForLogs(organization)

        serviceInit(organization)

        ServiceConsolidator.initNetworkStatusMonitor(this)
        setupNotificationChannels()
        observeSyncWorkStatus()
        Iconify.with(FontAwesomeModule())

        registerActivityLifecycleCallbacks(this)
    }

    private fun serviceInit(userOrganization: UserOrganization?) {
        // With no saved organization, the url passed here is null.
        ServiceConsolidator.setupNetworkService(NetworkServiceImpl(this, userOrganization?.url))
        ServiceConsolidator.setupDatabaseService(DatabaseServiceImpl(this))
    }

    private fun setupNotificationChannels() {
        val id = getString(R.string.default_notification_channel_id)
        val name = getString(R.string.default_notification_channel_name)
        val channel = NotificationChannelCompat.Builder(id, NotificationManagerCompat.IMPORTANCE_HIGH)
                .setName(name).build()

        with(NotificationManagerCompat.from(this)) {
            // Removes two other channel ids before creating the default channel.
            deleteNotificationChannel("fcm_default_channel")
            deleteNotificationChannel("foregroundLocation")
            createNotificationChannel(channel)
        }
    }

    private fun observeSyncWorkStatus() {
        val workManager = WorkManager.getInstance(this)

        // Show syncing alert
        val enqueuedWorksQuery = WorkQuery.Builder
                .fromStates(listOf(WorkInfo.State.ENQUEUED, WorkInfo.State.BLOCKED))
                .addTags(listOf("sync"))
                .build()

        // The observer is never removed and lives as long as the process. Any sync work waiting in
        // ENQUEUED or BLOCKED shows the notification.
        workManager.getWorkInfosLiveData(enqueuedWorksQuery).observeForever { workInfos ->
            if (workInfos.isNotEmpty()) {
                SyncHelper.createSyncingNotification()
            }
        }

        // Hide syncing alert
        val runningWorksQuery = WorkQuery.Builder
                .fromStates(listOf(WorkInfo.State.ENQUEUED, WorkInfo.State.BLOCKED, WorkInfo.State.RUNNING))
                .addTags(listOf("sync"))
                .build()

        // This query also counts RUNNING, so the notification stays up until no sync work is
        // waiting or running. For example, one job shows it when ENQUEUED, keeps it while RUNNING
        // and removes it once it has finished.
        workManager.getWorkInfosLiveData(runningWorksQuery).observeForever { workInfos ->
            if (workInfos.isEmpty()) {
                SyncHelper.removeSyncingNotification()
            }
        }
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        // no-op
    }

    override fun onActivityStarted(activity: Activity) {
        // no-op
    }

    override fun onActivityResumed(activity: Activity) {
        // The flag is true from the time PinActivity is resumed until it is stopped.
        if (activity is PinActivity) {
            lockScreenShowing = true
        }
    }

    override fun onActivityPaused(activity: Activity) {
        // no-op
    }

    override fun onActivityStopped(activity: Activity) {
        if (activity is PinActivity) {
            lockScreenShowing = false
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        // no-op
    }

    override fun onActivityDestroyed(activity: Activity) {
        // no-op
    }

    companion object {
        private const val TAG = "SelsanoApplication"

        @JvmStatic
        @Synchronized
        fun getInstance(): SelsanoApplication {
            return instance
        }

        @JvmField
        var lockScreenShowing = false

        /**
         * Renames the getter, because the default JVM name getInstance would clash with the method
         * above.
         */
        @get:JvmName("instanceProperty")
        lateinit var instance: SelsanoApplication

        /**
         * Built once for the whole process. It reads Kotlin classes by reflection, Date values as
         * RFC 3339 text and OffsetDateTime values through the app's own adapter.
         */
        val moshi: Moshi = Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .add(Date::class.java, Rfc3339DateJsonAdapter())
                .add(OffsetDateTime::class.java, OffsetDateTimeJsonAdapter())
                .build()
    }

}
