/*
 * Holds the optional search fields of a locations lookup under snake_case JSON names; every value,
 * latitude and longitude included, is a string.
 */
package com.mirodor.flagship.payment.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LocationsRequest(
        @Json(name = "postal_code")
        val postalCode: String?,
        @Json(name = "city")
        val city: String?,
        @Json(name = "state_code")
        val stateCode: String?,
        @Json(name = "latitude")
        val latitude: String?,
        @Json(name = "longitude")
        val longitude: String?
)
