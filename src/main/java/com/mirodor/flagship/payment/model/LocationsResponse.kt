/*
 * Holds one required LocationResponseModel under the camelCase JSON key locationResponse.
 */
package com.mirodor.flagship.payment.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LocationsResponse(
        @Json(name = "locationResponse")
        val locationResponse: LocationResponseModel
)
