/*
 * Holds a location list response. The total count may be absent and defaults to null, but the
 * locations list is required.
 */
package com.mirodor.flagship.payment.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LocationResponseModel(
  @Json(name = "total_number_of_records") val totalNumberOfRecords: String? = null,
  @Json(name = "locations") val locations: List<LocationsItem>
)
