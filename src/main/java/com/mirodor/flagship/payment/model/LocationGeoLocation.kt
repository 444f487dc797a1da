/*
 * Maps a JSON latitude and longitude pair onto Kotlin properties through Moshi.
 */
package com.mirodor.flagship.payment.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Coordinates are kept as strings and never parsed as numbers here.
 */
@JsonClass(generateAdapter = true)
data class LocationGeoLocation(
    @Json(name = "latitude") val latitude: String,
    @Json(name = "longitude") val longitude: String
)
