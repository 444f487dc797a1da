/*
 * Measures the distance in miles between two coordinates given as text. It uses Android's
 * Location.distanceTo and rounds to two decimals. DistanceCalculator only forwards to it.
 */
package com.mirodor.flagship.core.util

import android.location.Location

import java.util.Locale

fun distanceMiles(
    sourceLat: String,
    sourceLong: String,
    destinationLat: String,
    destinationLong: String
): Double {
    val sourceLocation = Location("Source Location")
    sourceLocation.latitude = sourceLat.toDouble()
    sourceLocation.longitude = sourceLong.toDouble()

    val destinationLocation = Location("Destination Location")
    destinationLocation.latitude = destinationLat.toDouble()
    destinationLocation.longitude = destinationLong.toDouble()

    val distanceInMeters = sourceLocation.distanceTo(destinationLocation) // calculate the distance between the two points
    val distanceInMiles = distanceInMeters * 0.00062137119  // convert meters to miles

    return String.format(Locale.US, "%.2f", distanceInMiles).toDouble()
}

object DistanceCalculator {
    fun calculateDistance(sourceLat: String, sourceLong: String, destinationLat: String, destinationLong: String) =
        distanceMiles(sourceLat, sourceLong, destinationLat, destinationLong)
}
