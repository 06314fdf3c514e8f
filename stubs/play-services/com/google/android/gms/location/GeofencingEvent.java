// Stand-in for com.google.android.gms.location.GeofencingEvent: rebuilds the event the geofence
// monitor (GeofenceMonitor) put into the extras of the Intent it sent through the app's
// PendingIntent: the transition, the triggering geofences' request ids and the triggering location,
// or an error code. An Intent without those extras gives no error and transition -1.
package com.google.android.gms.location;

import android.content.Intent;
import android.location.Location;

import java.util.ArrayList;
import java.util.List;

public final class GeofencingEvent {
    static final String EXTRA_ERROR_CODE = "com.google.android.gms.location.geofencing.error_code";
    static final String EXTRA_TRANSITION = "com.google.android.gms.location.geofencing.transition";
    static final String EXTRA_REQUEST_IDS = "com.google.android.gms.location.geofencing.request_ids";
    static final String EXTRA_LOCATION = "com.google.android.gms.location.geofencing.location";

    private final int errorCode;
    private final int geofenceTransition;
    private final List<Geofence> triggeringGeofences;
    private final Location triggeringLocation;

    private GeofencingEvent(int errorCode, int geofenceTransition, List<Geofence> triggeringGeofences,
                            Location triggeringLocation) {
        this.errorCode = errorCode;
        this.geofenceTransition = geofenceTransition;
        this.triggeringGeofences = triggeringGeofences;
        this.triggeringLocation = triggeringLocation;
    }

    public static GeofencingEvent fromIntent(Intent intent) {
        List<Geofence> geofences = new ArrayList<>();
        ArrayList<String> ids = intent.getStringArrayListExtra(EXTRA_REQUEST_IDS);
        if (ids != null) {
            for (String id : ids) {
                geofences.add(Geofence.ofRequestId(id));
            }
        }
        return new GeofencingEvent(
                intent.getIntExtra(EXTRA_ERROR_CODE, -1),
                intent.getIntExtra(EXTRA_TRANSITION, -1),
                geofences,
                intent.getParcelableExtra(EXTRA_LOCATION, Location.class));
    }

    public boolean hasError() {
        return errorCode != -1;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getGeofenceTransition() {
        return geofenceTransition;
    }

    public List<Geofence> getTriggeringGeofences() {
        return triggeringGeofences;
    }

    public Location getTriggeringLocation() {
        return triggeringLocation;
    }
}
