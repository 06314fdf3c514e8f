// Stand-in for the agency server's location tracking routes: the locations a caregiver's
// phone uploads while a booking is tracked, and the booking geofence's enter and leave events. A caregiver who
// declined tracking (the organization's trackingDeclinedBy) gets HTTP 451, which ends the phone's tracking.
package com.selsano.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class TrackingRoutes {

    private TrackingRoutes() {
    }

    static void register(Routes routes) {
        // Locations {locations: [{lat, lng, timestamp, accuracy, activity}]}
        routes.put("api/caregiverLocations", c -> {
            Store.User caregiver = c.caregiver();
            if (c.org.trackingDeclinedBy.contains(caregiver.caregiverId)) {
                throw Reply.refuse(451, "The caregiver declined location tracking");
            }
            JsonElement locations = c.json().get("locations");
            if (locations == null || !locations.isJsonArray() || locations.getAsJsonArray().isEmpty()) {
                throw Reply.refuse(400, "locations must be a list of locations");
            }
            for (JsonElement element : locations.getAsJsonArray()) {
                JsonObject location = object(element, "a location");
                Store.TrackedLocation tracked = new Store.TrackedLocation();
                tracked.caregiverId = caregiver.caregiverId;
                tracked.lat = coordinate(location, "lat", 90);
                tracked.lng = coordinate(location, "lng", 180);
                tracked.timestamp = Store.parseDate(string(location, "timestamp"), "timestamp");
                JsonElement accuracy = location.get("accuracy");
                tracked.accuracy = accuracy == null || accuracy.isJsonNull() ? null : accuracy.getAsDouble();
                c.org.trackedLocations.add(tracked);
            }
            return Reply.ok();
        });

        // GeofenceData {gfid, lastLocations: [{lat, lng, timestamp, activity}], incident: {incidentType,
        // location, incidentTimestamp, isHistorical}} for the caregiver's booking {bid}
        routes.post("api/geofencing/event/booking/{bid}", c -> {
            Store.Booking booking = BookingRoutes.caregiverBooking(c, c.param("bid"));
            JsonObject body = c.json();
            JsonObject incident = object(body.get("incident"), "incident");
            String type = string(incident, "incidentType");
            if (!type.equals("ZONE_ENTER") && !type.equals("ZONE_LEAVE")) {
                throw Reply.refuse(400, "incidentType is ZONE_ENTER or ZONE_LEAVE");
            }
            JsonObject location = object(incident.get("location"), "incident.location");
            Store.GeofenceEvent event = new Store.GeofenceEvent();
            event.bookingId = booking.id;
            event.caregiverId = c.user.caregiverId;
            event.gfid = body.has("gfid") && !body.get("gfid").isJsonNull() ? body.get("gfid").getAsString() : null;
            event.incidentType = type;
            event.lat = coordinate(location, "lat", 90);
            event.lng = coordinate(location, "lng", 180);
            event.incidentTimestamp = Store.parseDate(string(incident, "incidentTimestamp"), "incidentTimestamp");
            event.historical = incident.has("isHistorical") && incident.get("isHistorical").getAsBoolean();
            JsonElement last = body.get("lastLocations");
            event.lastLocations = last != null && last.isJsonArray() ? last.getAsJsonArray().size() : 0;
            c.org.geofenceEvents.add(event);
            return Reply.ok();
        });
    }

    private static JsonObject object(JsonElement element, String name) {
        if (element == null || !element.isJsonObject()) throw Reply.refuse(400, name + " must be an object");
        return element.getAsJsonObject();
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        if (value == null || !value.isJsonPrimitive()) throw Reply.refuse(400, "Missing " + key);
        return value.getAsString();
    }

    private static double coordinate(JsonObject object, String key, double limit) {
        JsonElement value = object.get(key);
        if (value == null || !value.isJsonPrimitive() || !value.getAsJsonPrimitive().isNumber()
                || Math.abs(value.getAsDouble()) > limit) {
            throw Reply.refuse(400, key + " must be a number within ±" + (int) limit);
        }
        return value.getAsDouble();
    }
}
