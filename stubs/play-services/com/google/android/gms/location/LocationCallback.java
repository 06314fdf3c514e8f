// Stand-in for com.google.android.gms.location.LocationCallback: what the app registers with
// FusedLocationProviderClient.requestLocationUpdates to receive each location.
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
