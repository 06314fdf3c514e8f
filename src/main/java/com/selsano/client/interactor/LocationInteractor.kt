/*
 * Fetches a single high-accuracy fix from the fused location provider. It uses that fix either as
 * a plain location result or to decide whether the device is inside a booking's check-in radius,
 * and it also builds a geo URI for the booking address. Both fetching methods start a new one-shot
 * request and answer through a callback from the task listeners, so results arrive asynchronously.
 * Booking coordinates are read as [longitude, latitude] throughout.
 */
package com.selsano.client.interactor

import android.location.Location
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.CancellationTokenSource
import com.selsano.client.Log
import com.selsano.client.SelsanoApplication
import com.selsano.client.api.Error
import com.selsano.client.model.network.responses.booking.Booking
import java.util.Locale

class LocationInteractor {

    companion object {
        private val TAG = LocationInteractor::class.java.simpleName
    }

    /**
     * Reports exactly one of location or Error. A successful task with a null fix is turned into
     * an Error, so callers get a non-null location whenever the error is null.
     */
    fun getCurrentLocation(callback: (Location?, Error?) -> Unit) {
        val fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(SelsanoApplication.instance)
        try {
            val cancellationToken = CancellationTokenSource()
            fusedLocationProviderClient.getCurrentLocation(Priority.PRIORITY_HIGH_ACCURACY, cancellationToken.token)
                    .addOnSuccessListener { location: Location? ->
                        if (location == null) {
                            callback(null, Error(null, "Location check returned successfully with null location", null))
                        } else {
                            callback(location, null)
                        }
                    }
                    .addOnFailureListener { exception: Exception ->
                        callback(null, Error(null, "Location check returned with exception: ${exception.message}", exception))
                    }
        } catch (exception: SecurityException) {
            // A SecurityException thrown while starting the request, as when location permission
            // is missing, is reported the same way as a task failure.
            callback(null, Error(null, "Location check returned security exception: ${exception.message}", exception))
        }
    }

    /**
     * The callback receives three values. The first is the fix, or null. The second is the
     * geofence verdict, which is null when there is no fix or no usable coordinates. The third is
     * permission availability, which is false only through onLocationPermissionDisabled.
     */
    fun isWithinBookingGeofence(booking: Booking?, callback: (location: Location?, withinGeofence: Boolean?, permissionEnabled: Boolean?) -> Unit) {
        val fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(SelsanoApplication.instance)
        try {
            val cancellationToken = CancellationTokenSource()
            fusedLocationProviderClient.getCurrentLocation(Priority.PRIORITY_HIGH_ACCURACY, cancellationToken.token)
                    .addOnSuccessListener { location: Location? ->
                        if (location == null) {
                            Log.e(TAG, "No location found for booking fence check")
                            callback(null, null, true);
                            return@addOnSuccessListener
                        }
                        // Coordinates are stored as [longitude, latitude]
                        val latitude = booking?.address?.coordinates?.getOrNull(1);
                        val longitude = booking?.address?.coordinates?.getOrNull(0);
                        // A booking without both coordinates still returns the fix, but with no
                        // verdict.
                        if (latitude == null || longitude == null) {
                            callback(location, null, true);
                            return@addOnSuccessListener
                        }
                        // The !! cannot fail here, because non-null coordinates imply a non-null
                        // booking. checkInOutRadius is multiplied by 1000 into metres, so 0.5
                        // gives 500. A fix 420 m from the address then yields true, and one 501 m
                        // away yields false.
                        val radiusInMetresFloat = booking!!.checkInOutRadius.toFloat() * 1000f
                        val destinationLocation = Location("");
                        destinationLocation.latitude = latitude;
                        destinationLocation.longitude = longitude;
                        val distanceInMetres = location.distanceTo(destinationLocation);
                        val withinGeofence = distanceInMetres <= radiusInMetresFloat;
                        callback(location, withinGeofence, true);
                    }
                    .addOnFailureListener { exception: Exception ->
                        if (exception is SecurityException) {
                            onLocationPermissionDisabled(exception, callback)
                            return@addOnFailureListener
                        }
                        Log.e(TAG, "Failed to get location for booking fence check: ${exception.localizedMessage}")
                        callback(null, null, true);
                    }
        } catch (exception: SecurityException) {
            onLocationPermissionDisabled(exception, callback)
        }
    }

    private fun onLocationPermissionDisabled(exception: Exception, callback: (location: Location?, withinGeofence: Boolean?, permissionEnabled: Boolean?) -> Unit) {
        Log.e(TAG, "Missing permissions for booking fence check: ${exception.localizedMessage}")
        callback(null, null, false);
    }

    fun createGoogleMapsUriFromBooking(booking: Booking?): String? {
        val bookingName = booking?.clientDisplayName ?: ""
        // Returns null when the booking has no usable coordinates. A missing client name becomes
        // an empty label.
        val coordinate = this.getBookingCoordinates(booking) ?: return null
        // Locale.ENGLISH keeps a dot as the decimal separator in the coordinates. The URI centres
        // at zoom 14 and drops a pin labelled with the client name, with latitude first.
        return String.format(Locale.ENGLISH, "geo:%f,%f?z=%d&q=%f,%f (%s)", coordinate.first, coordinate.second, 14, coordinate.first, coordinate.second, bookingName)
    }

    private fun getBookingCoordinates(booking: Booking?): Pair<Double, Double>? {
        val coordinateList = booking?.address?.coordinates
        val coordinateListSize = coordinateList?.size ?: 0
        val latitude = coordinateList?.getOrNull(1)
        val longitude = coordinateList?.getOrNull(0)
        // Lists with more than two entries are rejected, as are lists missing either index. The
        // stored [longitude, latitude] order is swapped into a (latitude, longitude) pair.
        return if (coordinateListSize > 2 || latitude == null || longitude == null) {
            null
        } else {
            Pair(latitude, longitude)
        }
    }
}
