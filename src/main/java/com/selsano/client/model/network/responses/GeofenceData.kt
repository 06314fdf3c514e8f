/*
 * Describes a geofence payload as Moshi reads it: an id, a list of recent location events and an
 * optional incident whose location reuses the same LocationEvent shape. Every property is nullable
 * and mutable, so callers must check each one before use.
 */
package com.selsano.client.model.network.responses

import com.squareup.moshi.Json
import java.util.Date

data class GeofenceData(
    @Json(name = "gfid") var gfid: String?,
    @Json(name = "lastLocations") var lastLocations:  List<LocationEvent>?,
    @Json(name = "incident") var incident:  Incident?
) {
    data class LocationEvent(
        @Json(name = "lat") var lat: Double?,
        @Json(name = "lng") var lng:  Double?,
        @Json(name = "timestamp") var timestamp: Date?,
        @Json(name = "activity") var activity: String?
    )
    data class Incident(
        @Json(name = "incidentType") var incidentType: String?,
        @Json(name = "location") var location: LocationEvent?,
        @Json(name = "incidentTimestamp") var incidentTimestamp: Date?,
        @Json(name = "isHistorical") var isHistorical: Boolean?
    )
}
