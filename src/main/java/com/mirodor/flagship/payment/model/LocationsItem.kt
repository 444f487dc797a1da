/*
 * Describes one location entry: its id, name, address, coordinates and deposit cutoffs. distance
 * defaults to 0.0 when absent and is a var, so it can be reassigned after parsing.
 */
package com.mirodor.flagship.payment.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LocationsItem(
  @Json(name = "location_id") val locationId: String,
  @Json(name = "location_name") val locationName: String,
  @Json(name = "address") val address: LocationAddress,
  @Json(name = "geo_location") val geoLocation: LocationGeoLocation,
  @Json(name = "distance") var distance: Double = 0.0,
  @Json(name = "atm_deposit_cutoffs") val atmDepositCutoffs: AtmDepositCutoffs
)
