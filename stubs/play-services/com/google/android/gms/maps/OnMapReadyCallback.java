// Stand-in for com.google.android.gms.maps.OnMapReadyCallback: told when a MapFragment's map exists.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
