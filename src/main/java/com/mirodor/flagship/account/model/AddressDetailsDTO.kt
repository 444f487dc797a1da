/*
 * Moshi model for one address, using snake_case keys for the street lines and camelCase keys for
 * the other fields.
 */
package com.mirodor.flagship.account.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every field has a default, so a key missing from the JSON keeps it: postalCode becomes empty,
 * countryCode becomes US, and the others stay null.
 */
@JsonClass(generateAdapter = true)
data class AddressDetailsDTO(
    @Json(name = "street_line1") val streetLine1: String? = null,
    @Json(name = "street_line2") val streetLine2: String? = null,
    @Json(name = "city") val city: String? = null,
    @Json(name = "state") val state: String? = null,

    @Json(name = "zip") val zip: String? = null,
    @Json(name = "postalCode") val postalCode: String = "",
    @Json(name = "countryCode") val countryCode: String = "US",
    @Json(name = "isPOBox") val isPOBox: Boolean? = null
)
