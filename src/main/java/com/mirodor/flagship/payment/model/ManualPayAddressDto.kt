/*
 * Address payload for manual payment, where several properties use other JSON keys, such as city
 * for "locality" and zip for "postalCode".
 */
package com.mirodor.flagship.payment.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * When "countryCode" is absent on read, the default "US" is used.
 */
@JsonClass(generateAdapter = true)
data class ManualPayAddressDto(
  @Json(name="firstName") val firstName: String,
  @Json(name="lastName") val lastName: String,
  @Json(name="streetAddress") val fullStreetAddress: String,
  @Json(name="locality") val city: String,
  @Json(name="region") val state: String,
  @Json(name="postalCode") val zip: String,
  @Json(name="countryCode") val countryCode: String = "US"
)
