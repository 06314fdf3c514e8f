// Stand-in for the agency server's caregiver location routes: the last known
// location a caregiver's phone reports on each unlock.
package com.selsano.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.List;

final class LocationRoutes {

    private LocationRoutes() {
    }

    static void register(Routes routes) {
        // CoordinateBody {coords: [lng, lat]}
        routes.post("api/caregivers/lastKnownLocation", c -> {
            Store.User caregiver = c.caregiver();
            JsonElement coords = c.json().get("coords");
            if (coords == null || !coords.isJsonArray() || coords.getAsJsonArray().size() != 2) {
                throw Reply.refuse(400, "coords must be [lng, lat]");
            }
            JsonArray lngLat = coords.getAsJsonArray();
            double lng = lngLat.get(0).getAsDouble();
            double lat = lngLat.get(1).getAsDouble();
            if (Math.abs(lng) > 180 || Math.abs(lat) > 90) throw Reply.refuse(400, "coords out of range");
            caregiver.lastKnownLocation = List.of(lng, lat);
            return Reply.ok();
        });
    }
}
