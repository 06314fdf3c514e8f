// Part of the play-services location stand-in: keeps the geofences the app adds (per process) and,
// while any is kept, listens to every LocationManager provider the device reports. Each location
// is compared with each geofence (distance to its centre against its radius); a change from
// outside to inside is an enter, the reverse an exit, and the app's PendingIntent is sent with the
// event in its extras (see GeofencingEvent). A geofence added with INITIAL_TRIGGER_ENTER while the
// device is already inside enters at once. A geofence is dropped when its expiration duration has
// passed, when one with the same request id is added, or when its PendingIntent is removed.
// When a provider is disabled and location is then off, or no provider but the passive one is
// left enabled, the monitor sends GEOFENCE_NOT_AVAILABLE and drops them all.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class GeofenceMonitor {
    private static final String TAG = "GeofenceMonitor";
    private static GeofenceMonitor instance;

    private final Context context;
    private final LocationManager locationManager;
    private final List<Kept> kept = new ArrayList<>();
    private final Map<String, LocationListener> listeners = new HashMap<>();

    private static final class Kept {
        final Geofence geofence;
        final PendingIntent pendingIntent;
        final long expiresAt;
        final boolean enterIfInside;
        Boolean inside;

        Kept(Geofence geofence, PendingIntent pendingIntent, boolean enterIfInside) {
            this.geofence = geofence;
            this.pendingIntent = pendingIntent;
            this.enterIfInside = enterIfInside;
            expiresAt = geofence.expirationDuration > 0
                    ? SystemClock.elapsedRealtime() + geofence.expirationDuration : Long.MAX_VALUE;
        }
    }

    private GeofenceMonitor(Context context) {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** The monitor of the running application; a new application starts with none kept. */
    static synchronized GeofenceMonitor get(Context applicationContext) {
        if (instance == null || instance.context != applicationContext) {
            instance = new GeofenceMonitor(applicationContext);
        }
        return instance;
    }

    void add(GeofencingRequest request, PendingIntent pendingIntent) {
        synchronized (this) {
            listen();
            boolean enterIfInside = (request.initialTrigger & GeofencingRequest.INITIAL_TRIGGER_ENTER) != 0;
            for (Geofence geofence : request.geofences) {
                kept.removeIf(k -> k.geofence.requestId.equals(geofence.requestId));
                kept.add(new Kept(geofence, pendingIntent, enterIfInside));
            }
        }
        Location current = lastKnownLocation();
        if (current != null) {
            onLocation(current);
        }
    }

    synchronized void remove(PendingIntent pendingIntent) {
        kept.removeIf(k -> k.pendingIntent.equals(pendingIntent));
        if (kept.isEmpty()) {
            stopListening();
        }
    }

    private void onLocation(Location location) {
        // Events to send, per PendingIntent and transition, each with its geofences' request ids.
        Map<PendingIntent, Map<Integer, ArrayList<String>>> events = new LinkedHashMap<>();
        synchronized (this) {
            long now = SystemClock.elapsedRealtime();
            kept.removeIf(k -> k.expiresAt <= now);
            float[] distance = new float[1];
            for (Kept k : kept) {
                Location.distanceBetween(location.getLatitude(), location.getLongitude(),
                        k.geofence.latitude, k.geofence.longitude, distance);
                boolean inside = distance[0] <= k.geofence.radius;
                int transition = 0;
                if (k.inside == null) {
                    if (inside && k.enterIfInside) {
                        transition = Geofence.GEOFENCE_TRANSITION_ENTER;
                    }
                } else if (inside != k.inside) {
                    transition = inside ? Geofence.GEOFENCE_TRANSITION_ENTER : Geofence.GEOFENCE_TRANSITION_EXIT;
                }
                k.inside = inside;
                if ((k.geofence.transitionTypes & transition) != 0) {
                    events.computeIfAbsent(k.pendingIntent, p -> new LinkedHashMap<>())
                            .computeIfAbsent(transition, t -> new ArrayList<>())
                            .add(k.geofence.requestId);
                }
            }
            if (kept.isEmpty()) {
                stopListening();
            }
        }
        for (Map.Entry<PendingIntent, Map<Integer, ArrayList<String>>> event : events.entrySet()) {
            for (Map.Entry<Integer, ArrayList<String>> transition : event.getValue().entrySet()) {
                send(event.getKey(), new Intent()
                        .putExtra(GeofencingEvent.EXTRA_TRANSITION, (int) transition.getKey())
                        .putStringArrayListExtra(GeofencingEvent.EXTRA_REQUEST_IDS, transition.getValue())
                        .putExtra(GeofencingEvent.EXTRA_LOCATION, location));
            }
        }
    }

    private void onProviderDisabled() {
        List<PendingIntent> pendingIntents = new ArrayList<>();
        synchronized (this) {
            if (kept.isEmpty() || (locationManager.isLocationEnabled() && anyProviderEnabled())) {
                return;
            }
            for (Kept k : kept) {
                if (!pendingIntents.contains(k.pendingIntent)) {
                    pendingIntents.add(k.pendingIntent);
                }
            }
            kept.clear();
            stopListening();
        }
        for (PendingIntent pendingIntent : pendingIntents) {
            send(pendingIntent, new Intent()
                    .putExtra(GeofencingEvent.EXTRA_ERROR_CODE, GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE));
        }
    }

    private boolean anyProviderEnabled() {
        for (String provider : locationManager.getProviders(true)) {
            if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                return true;
            }
        }
        return false;
    }

    private void send(PendingIntent pendingIntent, Intent event) {
        try {
            pendingIntent.send(context, 0, event);
        } catch (PendingIntent.CanceledException e) {
            Log.w(TAG, "Geofence PendingIntent cancelled; dropping its geofences");
            remove(pendingIntent);
        }
    }

    private Location lastKnownLocation() {
        Location newest = null;
        for (String provider : locationManager.getAllProviders()) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest;
    }

    /** One listener per provider: LocationManager keeps a single request per listener. */
    private void listen() {
        for (String provider : locationManager.getAllProviders()) {
            if (listeners.containsKey(provider)) {
                continue;
            }
            LocationListener listener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    onLocation(location);
                }

                @Override
                public void onProviderDisabled(String disabled) {
                    GeofenceMonitor.this.onProviderDisabled();
                }
            };
            locationManager.requestLocationUpdates(provider, 0L, 0f, listener, Looper.getMainLooper());
            listeners.put(provider, listener);
        }
    }

    private void stopListening() {
        for (Iterator<LocationListener> it = listeners.values().iterator(); it.hasNext(); ) {
            locationManager.removeUpdates(it.next());
            it.remove();
        }
    }
}
