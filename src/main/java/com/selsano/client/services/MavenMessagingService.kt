/*
 * Receives Firebase Cloud Messaging pushes, turns each into a system notification whose tap opens
 * AuthActivity with extras for the pushed item, and keeps the device's push token registered with
 * the backend. onCreate gets a local broadcast manager and takes a timed wake lock.
 * onMessageReceived picks one case from the data keys and fills the shared intent field, the title
 * and the body; sendNotification then wraps that intent in a pending intent. Booking pushes of
 * type startTrackingForBooking or stopTrackingForBooking also start or stop
 * LocationForegroundService. The companion object remembers the last token passed in so that a
 * later removal can name it.
 */
package com.selsano.client.services

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.selsano.client.Log
import com.selsano.client.R
import com.selsano.client.model.ServiceConsolidator
import com.selsano.client.model.network.api.LoginApi
import com.selsano.client.model.network.requests.FirebaseTokenBody
import com.selsano.client.services.location.LocationForegroundService
import com.selsano.client.ui.auth.AuthActivity
import com.selsano.client.util.DateTimeUtils
import java.util.Date
import org.json.JSONException
import org.json.JSONObject

class MavenMessagingService : FirebaseMessagingService() {
    private var broadcastManager: LocalBroadcastManager? = null
    /**
     * Shared by onMessageReceived and sendNotification: it is rebuilt for each message and read
     * when the pending intent is made, so it must be set before sendNotification runs.
     */
    private var intent: Intent? = null
    private var wakeLock: PowerManager.WakeLock? = null

    companion object {
        const val TAG: String = "MavenMessagingService"
        const val BROADCAST_NEW_CHAT_MESSAGE: String = "NEW_CHAT_MESSAGE"
        /**
         * Last token passed to sendRegistrationToServer, stored before any other check. It is null
         * until the first call in this process, and removeRegistrationFromServer reads it.
         */
        private var firebaseToken: String? = null
        // Each notification gets its own request code, so its pending intent keeps its own extras.
        private var requestCode = 0
        /**
         * Stores the token first, then returns without a request if there is no network service or
         * the token is null. Otherwise it posts the token through LoginApi; the result is only
         * logged.
         */
        fun sendRegistrationToServer(token: String?) {
            Log.i(TAG, "Sending registration ID to backend")
            firebaseToken = token
            val networkService = ServiceConsolidator.networkService ?: return
            val loginApi = networkService.create(LoginApi::class.java)
            val call = loginApi.sendRegistrationToServerAsync(FirebaseTokenBody(token ?: return))
            networkService.makeNetworkRequest(call) { _, error ->
                if (error != null) {
                    Log.e(TAG, "Error sending registration to server")
                } else {
                    Log.i(TAG, "Successfully sent registration to server")
                }
            }
        }
        /**
         * Does nothing when there is no network service or no stored token. The stored token is
         * left in place after the request.
         */
        fun removeRegistrationFromServer() {
            Log.i(TAG, "Removing registration ID from backend")
            val networkService = ServiceConsolidator.networkService ?: return
            val loginApi = networkService.create(LoginApi::class.java)
            val call = loginApi.removeRegistrationFromServerAsync(FirebaseTokenBody(firebaseToken ?: return))
            networkService.makeNetworkRequest(call) { _, error ->
                if (error != null) {
                    Log.e(TAG, "Error removing registration from server")
                } else {
                    Log.i(TAG, "Successfully removed registration from server")
                }
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        broadcastManager = LocalBroadcastManager.getInstance(this)
        val powerManager = getSystemService(POWER_SERVICE) as PowerManager
        // Wake the device briefly while the incoming push is handled
        @Suppress("DEPRECATION")
        wakeLock = powerManager.newWakeLock(
            PowerManager.PARTIAL_WAKE_LOCK or PowerManager.ACQUIRE_CAUSES_WAKEUP, "whatever"
        )
        // The timeout is in milliseconds, so the lock lapses by itself after 10 seconds.
        wakeLock?.acquire(10000)
    }

    /**
     * Skips everything when no user configuration is loaded. The removal builds its request from
     * the stored old token before sendRegistrationToServer overwrites it, so this order matters:
     * swapped, the new token would be the one removed.
     */
    override fun onNewToken(token: String) {
        ServiceConsolidator.userConfiguration ?: return
        Log.i(TAG, "Refreshing Firebase token")
        removeRegistrationFromServer()
        sendRegistrationToServer(token)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.i(TAG, "From: ${remoteMessage.from}")
        // Check if message contains a data payload.
        if (remoteMessage.data.isNotEmpty()) {
            Log.i(TAG, "Message data payload: ${remoteMessage.data}")
        }

        // Check if message contains a notification payload.
        if (remoteMessage.notification != null) {
            Log.i(TAG, "Message Notification Body: ${remoteMessage.notification?.body}")
        }

        // A fresh intent for each message. FLAG_ACTIVITY_CLEAR_TOP reuses a running AuthActivity
        // and drops the activities above it.
        intent = Intent(this, AuthActivity::class.java)
        intent?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // Cases that don't set the title or body keep these defaults: an empty title and the
        // generic "tap for details" text.
        var title: String? = ""
        var body = getString(R.string.notification_more_info_tap_for_details)

        // Only the first matching key wins, so the order of cases sets priority. For example, a
        // payload with both "bid" and "rid" is handled as a booking, and no chat broadcast is
        // sent. If no key matches, a notification is still shown with the defaults.
        when {
            remoteMessage.data.containsKey("feedItem") -> {
                val feedItem = remoteMessage.data["feedItem"].toString()
                var feedItemData: String? = ""
                var feedItemTimestamp: String? = ""

                // Values are read in order, so a failure partway keeps what was already read. If
                // "header" is missing, the data and date extras are still set and the body stays
                // at the default.
                try {
                    val feedItemObject = JSONObject(feedItem)
                    feedItemData = feedItemObject.getString("data")
                    feedItemTimestamp = feedItemObject.getString("d")
                    body = feedItemObject.getJSONObject("data").getString("header")
                } catch (jsonException: JSONException) {
                    FirebaseCrashlytics.getInstance().recordException(jsonException)
                }

                intent?.putExtra("feedItem", feedItemData)
                intent?.putExtra("date", feedItemTimestamp)
            }
            // A job push that also carries offerJobId skips this case and reaches the offer case
            // at the end.
            remoteMessage.data.containsKey("jobId") && !remoteMessage.data.containsKey("offerJobId") -> {
                title = "New Job"
                body = getString(R.string.notification_more_info_tap_for_details)
                intent?.putExtra("jobId", remoteMessage.data["jobId"])
            }
            remoteMessage.data.containsKey("bid") -> {
                // Only used when a "type" key is present. It is then the title: the task text if
                // showTask is present, otherwise empty.
                val taskTitle = if (remoteMessage.data.containsKey("showTask")) getString(R.string.notification_task_to_complete) else ""

                intent?.putExtra("bookingId", remoteMessage.data["bid"])
                if (remoteMessage.data.containsKey("showTask")) {
                    intent?.putExtra("date", remoteMessage.data["date"])
                }
                title = if (remoteMessage.data.containsKey("type")) {
                    if (remoteMessage.data["type"] == "startTrackingForBooking") {
                        val stopTrackingTime = remoteMessage.data["stopTrackingDateTime"] ?: ""
                        val stopTrackingDate = DateTimeUtils.getDateFromString(stopTrackingTime, false)
                        val latitude = remoteMessage.data["bookingLat"]?.toDouble()
                        val longitude = remoteMessage.data["bookingLng"]?.toDouble()
                        val bookingId = remoteMessage.data["bid"]
                        // Tracking starts only when the date parses and the coordinates and
                        // booking id are all present.
                        if (stopTrackingDate != null && latitude != null && longitude != null && bookingId != null) {
                            Log.i(TAG, "Push received; starting location tracking")
                            startLocationService(stopTrackingDate, latitude, longitude, bookingId)
                        }
                    } else if (remoteMessage.data["type"] == "stopTrackingForBooking") {
                        Log.i(TAG, "Push received, stopping location tracking")
                        stopLocationService()
                    }
                    // Returned for any type value, including types other than the two tracking
                    // ones.
                    taskTitle
                } else {
                    // Without a "type" key, the push is treated as a plain booking reminder.
                    getString(R.string.notification_booking_reminder)
                }
            }
            remoteMessage.data.containsKey("clientId") -> {
                body = getString(R.string.notification_more_info_tap_for_details)
                intent?.putExtra("clientId", remoteMessage.data["clientId"])
            }
            remoteMessage.data.containsKey("paystubId") -> {
                title = "New Paystub"
                intent?.putExtra("paystubId", remoteMessage.data["paystubId"])
            }
            remoteMessage.data.containsKey("invoiceId") -> {
                title = "New Invoice"
                body = getString(R.string.notification_more_info_tap_for_details)
                intent?.putExtra("invoiceId", remoteMessage.data["invoiceId"])
            }
            remoteMessage.data.containsKey("kcArticleId") -> {
                title = "New Article"
                body = getString(R.string.notification_more_info_tap_for_details)
                intent?.putExtra("kcArticleId", remoteMessage.data["kcArticleId"])
            }
            remoteMessage.data.containsKey("rid") -> {
                title = "New Chat Message"
                body = getString(R.string.notification_more_info_tap_for_details)
                intent?.putExtra("rid", remoteMessage.data["rid"])
                intent?.putExtra("title", remoteMessage.data["title"])
                // sendBroadcastSync runs the registered receivers before it returns, so listeners
                // hear of the chat message before the notification is posted.
                broadcastManager?.sendBroadcastSync(Intent(BROADCAST_NEW_CHAT_MESSAGE))
            }
            remoteMessage.data.containsKey("offerJobId") -> {
                title = "New Job Offer"
                intent?.putExtra("link", remoteMessage.data["link"])
                // The extra named offerJobId carries the payload's "jobId" value.
                intent?.putExtra("offerJobId", remoteMessage.data["jobId"])
            }
        }

        // The title is never null here, so toString yields its text, or "" for the default.
        sendNotification(title.toString(), body)
    }

    private fun sendNotification(title: String, message: String) {
        // The incrementing request code keeps each pending intent distinct, so earlier
        // notifications keep their own extras. FLAG_ONE_SHOT allows one use, and FLAG_IMMUTABLE
        // fixes the extras.
        val pendingIntent = PendingIntent.getActivity(
            this, requestCode++, intent,
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
        )
        val channelId = getString(R.string.default_notification_channel_id)
        val defaultSoundUri: Uri? = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.drawable.m_transparent_small)
            .setContentTitle(title)
            .setContentText(message)
            .setColor(ContextCompat.getColor(this, R.color.maven_blue))
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setContentIntent(pendingIntent)
            .build()
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // The notification id is the title's hash, so pushes with the same title replace each
        // other. For example, two "New Chat Message" pushes share one slot and only the later one
        // is shown. Every empty title shares id 0.
        notificationManager.notify(title.hashCode(), notificationBuilder)
    }

    private fun startLocationService(trackUserUntil: Date, bookingLatitude: Double, bookingLongitude: Double, bookingId: String) {
        val intent = Intent(this, LocationForegroundService::class.java)
        intent.putExtra("bookingId", bookingId)
        intent.putExtra("bookingLatitude", bookingLatitude)
        intent.putExtra("bookingLongitude", bookingLongitude)
        // The stop time is passed as epoch milliseconds.
        intent.putExtra("stopTrackingTime", trackUserUntil.time)

        // From Android O, a service started while the app is in the background must be started
        // this way, and the service must then call startForeground soon after.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent)
        } else {
            startService(intent)
        }
        Log.i(TAG, "Caregiver tracking service started")
    }

    private fun stopLocationService() {
        // Targets the same component that startLocationService starts, so a running tracking
        // service is stopped whatever booking it was tracking.
        val intent = Intent(this, LocationForegroundService::class.java)
        stopService(intent)
        Log.i(TAG, "Caregiver tracking service stopped")
    }
}
