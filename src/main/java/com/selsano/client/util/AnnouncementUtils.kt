/*
 * Fetches caregiver broadcasts through the shared network service, keeps only those that should be
 * shown, and passes them to the constructing context. That context must implement
 * `CaregiverBroadcastListener`, or construction fails. Results arrive only through that callback.
 * Nothing is delivered when the service is absent, the request fails, or filtering leaves no
 * broadcasts. The companion sends an acknowledgement with notes, and its outcome is only logged.
 */
package com.selsano.client.util

import android.content.Context
import com.selsano.client.Log
import com.selsano.client.api.Broadcast
import com.selsano.client.api.BroadcastAcknowledgement
import com.selsano.client.api.BroadcastApi
import com.selsano.client.api.BroadcastResponse
import com.selsano.client.api.Error
import com.selsano.client.api.NetworkService
import com.selsano.client.model.ServiceConsolidator
import java.util.Date
import java.util.concurrent.TimeUnit

class AnnouncementUtils(private val context: Context) {

    private var callback: CaregiverBroadcastListener? = null

    init {
        try {
            // A context that does not implement the listener is rethrown as a `ClassCastException`
            // with a clearer message.
            callback = context as CaregiverBroadcastListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement CaregiverBroadcastListener")
        }
    }

    interface CaregiverBroadcastListener {
        fun broadcastsReceived(broadcasts: List<Broadcast>)
    }

    fun getAnnouncements() {
        // Without a network service the call returns silently and the listener is never called.
        val service = ServiceConsolidator.networkService ?: return

        val api = service.create(BroadcastApi::class.java)

        service.makeNetworkRequest(
            api.getCaregiverBroadcastsAsync()
        ) { response: BroadcastResponse?, error: Error? ->
            if (error != null || response == null) {
                // A failed request or a missing body is only logged, and the listener is not
                // called.
                Log.e(TAG, "Error getting caregiver broadcasts")
                return@makeNetworkRequest
            }

            Log.i(TAG, "Successfully got caregiver broadcasts")
            val broadcasts = filterBroadcasts(response.broadcasts)
            // The listener is never given an empty list.
            if (broadcasts.size > 0) {
                callback?.broadcastsReceived(broadcasts)
            }
        }
    }

    /**
     * Three filters run in order. Example: a broadcast ending tomorrow, not completed, viewed, and
     * sent 13 hours ago is kept; the same broadcast sent 11 hours ago is dropped until 12 hours
     * have passed.
     */
    private fun filterBroadcasts(broadcasts: List<Broadcast>): List<Broadcast> {
        val now = Date()
        // Keep only broadcasts that haven't ended yet
        val filterPhaseOne = broadcasts.filter {
            // An end date that yields null is treated as expired, so the broadcast is dropped.
            val endDate = DateTimeUtils.getDateFromString(it.endDate, false)
            return@filter endDate != null && endDate.after(now)
        }

        // Remove any already acknowledged messages
        val filterPhaseTwo = filterPhaseOne.filter {
            it.caregivers.completedDate == null
        }

        // Display a broadcast if:
        // It hasn't been viewed
        // OR
        // It was sent more than 12 hours ago
        val filterPhaseThree = filterPhaseTwo.filter {
            if (it.caregivers.viewedDate == null) {
                true
            } else {
                // A missing send time is passed as an empty string; a null parse result drops the
                // broadcast.
                val sentDate = DateTimeUtils.getDateFromString(it.caregivers.sendTime ?: "", false)
                // Adds 43,200,000 ms (12 hours) to the send time and keeps the broadcast only if
                // that moment is already past.
                sentDate != null && Date(sentDate.time + TimeUnit.HOURS.toMillis(12)).before(now)
            }
        }

        return filterPhaseThree
    }

    companion object {
        const val TAG = "AnnouncementUtils"

        /**
         * Fire-and-forget: the caller gets no result, and a failure is only logged.
         */
        fun respondToBroadcast(
            broadcast: Broadcast,
            notes: String
        ) {
            // Without a network service no acknowledgement is sent.
            val service = ServiceConsolidator.networkService ?: return

            val api = service.create(BroadcastApi::class.java)
            val broadcastAcknowledgement = BroadcastAcknowledgement(notes)

            service.makeNetworkRequest(
                api.acknowledgeBroadcastAsync(
                    broadcast.id,
                    broadcastAcknowledgement
                )
            ) { _: Void?, error: Error? ->
                if (error != null) {
                    Log.e(TAG, "Error responding to caregiver broadcast")
                } else {
                    Log.i(TAG, "Successfully responded to caregiver broadcast")
                }
            }
        }
    }
}
