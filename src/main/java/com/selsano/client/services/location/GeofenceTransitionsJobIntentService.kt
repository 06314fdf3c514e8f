/*
 * Receives geofence transition intents on a background job queue and decodes each into a
 * GeofencingEvent. For enter or exit transitions, it builds one GeofenceData record per triggering
 * geofence and hands each to LocationForegroundService.sendGeofenceEvent. Errors are turned into
 * string resources by getErrorString and logged, and other transition types are logged and
 * dropped.
 */
package com.selsano.client.services.location

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofenceStatusCodes
import com.google.android.gms.location.GeofencingEvent
import com.selsano.client.Log
import com.selsano.client.R
import com.selsano.client.model.network.responses.GeofenceData
import java.util.Date

/**
 * A subclass of JobIntentService that handles incoming geofence transition intents
 * and forwards each triggered geofence as a geofence event.
 */
class GeofenceTransitionsJobIntentService : JobIntentService() {

    companion object {
        /**
         * JobIntentService expects the same job id for every enqueue of the same service class.
         */
        private const val JOB_ID = 4242
        private const val TAG = "GeofenceTransitionsJobIntentService"
        private const val CHANNEL_ID = "geofenceTransition"

        /**
         * Convenience method for enqueuing work in to this service.
         */
        fun enqueueWork(context: Context, intent: Intent) {
            // Delegates to JobIntentService's static enqueueWork; onHandleWork later runs on a
            // background worker thread, not on the caller's thread.
            enqueueWork(
                context,
                GeofenceTransitionsJobIntentService::class.java, JOB_ID,
                intent
            )
        }
    }

    override fun onHandleWork(intent: Intent) {

        val geofencingEvent = GeofencingEvent.fromIntent(intent)

        // On error, neither the transition nor the location is read; the message is logged and the
        // intent is dropped.
        if (geofencingEvent.hasError()) {
            val errorMessage = getErrorString(this, geofencingEvent.errorCode)
            Log.e(TAG, errorMessage)
            return
        }

        val geofenceTransition = geofencingEvent.geofenceTransition
        // One triggering location serves every geofence in this event, so all records built below
        // share its coordinates and time.
        val geofenceLocation = geofencingEvent.triggeringLocation

        // Test that the reported transition was of interest.
        if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER ||
            geofenceTransition == Geofence.GEOFENCE_TRANSITION_EXIT
        ) {
            val triggeringGeofences = geofencingEvent.triggeringGeofences

            for (geofence in triggeringGeofences) {
                val geofenceId = geofence.requestId
                // Only enter and exit pass the outer check, so anything other than enter here is
                // an exit.
                val cause = if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER) "ZONE_ENTER" else "ZONE_LEAVE"
                val location = GeofenceData.LocationEvent(
                    lat = geofenceLocation.latitude,
                    lng = geofenceLocation.longitude,
                    timestamp = Date(geofenceLocation.time),
                    activity = ""
                )
                val incident = GeofenceData.Incident(
                    incidentType = cause,
                    location = location,
                    incidentTimestamp = Date(geofenceLocation.time),
                    isHistorical = false
                )
                val geofenceData = GeofenceData(
                    gfid = "$geofenceId-1",
                    lastLocations = listOf(),
                    incident = incident
                )
                LocationForegroundService.sendGeofenceEvent(geofenceId, geofenceData)
            }
        } else {
            // Dwell transitions and any other codes end up here.
            Log.e(TAG, "Invalid geofence transition $geofenceTransition")
        }
    }

    private fun getErrorString(context: Context, errorCode: Int): String {
        val res = context.resources
        // Status codes not listed fall back to the generic unknown-error string.
        return when (errorCode) {
            GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE -> res.getString(R.string.geofence_not_available)
            GeofenceStatusCodes.GEOFENCE_TOO_MANY_GEOFENCES -> res.getString(R.string.geofence_too_many_geofences)
            GeofenceStatusCodes.GEOFENCE_TOO_MANY_PENDING_INTENTS -> res.getString(R.string.geofence_too_many_pending_intents)
            else -> res.getString(R.string.geofence_unknown_error)
        }
    }
}
