/*
 * Maps a JSON street address with snake_case keys onto Kotlin properties through Moshi.
 */
package com.mirodor.flagship.payment.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every field is non-null, so a missing key fails parsing.
 */
@JsonClass(generateAdapter = true)
data class LocationAddress(
    @Json(name = "address_line_1") val addressLine1: String,
    @Json(name = "city") val city: String,
    @Json(name = "state_code") val stateCode: String,
    @Json(name = "postal_code") val postalCode: String
)
