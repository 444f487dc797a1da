/*
 * Holds the address parts of one place read from JSON, with each snake_case key mapped to a field.
 */
package com.mirodor.flagship.servicesignup.general.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Seven fields are required and non-null: street_number, route, locality, country, postal_code,
 * administrative_area_level_1 and formatted_address. The other seven are nullable and fall back to
 * null when their key is absent. The JSON key "long" is read into longitude.
 */
@JsonClass(generateAdapter = true)
data class PlaceDetails(
        @Json(name = "street_number")
        val streetNumber: String,
        @Json(name = "route")
        val route: String,
        @Json(name = "locality")
        val locality: String,
        @Json(name = "country")
        val country: String,
        @Json(name = "postal_code")
        val postalCode: String,
        @Json(name = "administrative_area_level_1")
        val administrativeAreaLevel1: String,
        @Json(name = "administrative_area_level_2")
        val administrativeAreaLevel2: String? = null,
        @Json(name = "administrative_area_level_3")
        val administrativeAreaLevel3: String? = null,
        @Json(name = "formatted_address")
        val formattedAddress: String,
        @Json(name = "postal_code_suffix")
        val postalCodeSuffix: String? = null,
        @Json(name = "neighborhood")
        val neighborhood: String? = null,
        @Json(name = "lat")
        val lat: String? = null,
        @Json(name = "long")
        val longitude: String? = null,
        @Json(name = "place_id")
        val placeId: String? = null
)
