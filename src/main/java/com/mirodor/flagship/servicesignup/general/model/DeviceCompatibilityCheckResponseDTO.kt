/*
 * Holds a device compatibility reply read from JSON: compatibility and message must be non-null,
 * while swappable may be null and can be reassigned as a var.
 */
package com.mirodor.flagship.servicesignup.general.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeviceCompatibilityCheckResponseDTO(
    @Json(name = "compatibility")
    val compatibility: String,
    @Json(name = "message")
    val message: String,
    @Json(name = "swappable")
    var isSwapEligible: String?
)
