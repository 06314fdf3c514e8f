/*
 * Tracks background sync work and manages one ongoing notification that tells the user a sync is
 * pending. syncWorkIsInProgress asks WorkManager for work tagged "sync" that is enqueued, blocked
 * or running. createSyncingNotification and removeSyncingNotification post and cancel the
 * notification under one fixed id, so posting again replaces the shown notification instead of
 * adding another. Tapping it opens the main activity that matches the user's role.
 */
package com.selsano.client.common.helpers

import android.app.PendingIntent
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import com.selsano.client.SelsanoApplication
import com.selsano.client.R
import com.selsano.client.activity.CaregiverMainActivity
import com.selsano.client.activity.ClientMainActivity
import com.selsano.client.model.ServiceConsolidator
import com.selsano.client.model.local.preferences.config.AppConfigPreferences
import com.selsano.client.model.network.responses.auth.UserRole

object SyncHelper {

    /**
     * Shared by create and remove, so cancel targets exactly the notification that notify posted.
     */
    private const val syncNotificationId = 12012021

    fun syncWorkIsInProgress(): Boolean {
        val workManager = WorkManager.getInstance(SelsanoApplication.instance)
        val queryBuilder = WorkQuery.Builder.fromStates(
            listOf(
                WorkInfo.State.ENQUEUED,
                WorkInfo.State.BLOCKED,
                WorkInfo.State.RUNNING
            )
        )
            .addTags(listOf("sync"))

        // get() blocks the calling thread until WorkManager answers the query.
        return workManager.getWorkInfos(queryBuilder.build()).get().isNotEmpty()
    }

    fun createSyncingNotification() {
        with(SelsanoApplication.instance) {
            val channelId = getString(R.string.default_notification_channel_id)
            val title = getString(R.string.sync_pending_notification_title)
            val message = getString(R.string.sync_pending_notification_message)

            // The main screen the login picks by the user's role; the stored configuration stands in
            // until this launch's login has restored it.
            val config = ServiceConsolidator.applicationConfiguration ?: AppConfigPreferences.getAppConfig()
            // A CARELEAD role opens ClientMainActivity, and any other role, or no configuration at
            // all, opens CaregiverMainActivity.
            val family = config?.determineUserRole() == UserRole.CARELEAD
            val mainIntent = Intent(this, if (family) ClientMainActivity::class.java else CaregiverMainActivity::class.java)
            // Tapping the notification clears the existing task and starts that screen fresh.
            mainIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            // FLAG_IMMUTABLE stops the wrapped intent from being changed by whoever fires it, and
            // Android requires a mutability flag from API 31.
            val notificationPendingIntent =
                PendingIntent.getActivity(
                    this,
                    0,
                    mainIntent,
                    PendingIntent.FLAG_IMMUTABLE
                )

            // Because of setOnlyAlertOnce, reposting under the same id does not alert again.
            // setOngoing stops the user from swiping the notification away, so only
            // removeSyncingNotification clears it.
            val notificationBuilder =
                NotificationCompat.Builder(this, channelId)
                    .setSmallIcon(R.drawable.m_transparent_small)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setOnlyAlertOnce(true)
                    .setOngoing(true)
                    .setContentIntent(notificationPendingIntent)
                    .setStyle(NotificationCompat.BigTextStyle().bigText(message))
                    .setPriority(NotificationCompat.PRIORITY_HIGH)

            val notification = notificationBuilder.build()

            with(NotificationManagerCompat.from(this)) {
                notify(syncNotificationId, notification)
            }
        }
    }

    /**
     * Cancels the notification posted by createSyncingNotification, and does nothing if none is
     * showing.
     */
    fun removeSyncingNotification() {
        with(NotificationManagerCompat.from(SelsanoApplication.instance)) {
            cancel(syncNotificationId)
        }
    }
}
