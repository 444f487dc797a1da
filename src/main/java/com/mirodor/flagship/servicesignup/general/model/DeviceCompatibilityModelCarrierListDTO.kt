/*
 * Holds carrier names and model lists read from JSON; each models entry maps a string key to a
 * list of strings.
 */
package com.mirodor.flagship.servicesignup.general.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeviceCompatibilityModelCarrierListDTO(
    @Json(name = "carriers")
    val deviceCarrierList: List<String>,
    @Json(name = "models")
    val deviceModelPlatform: List<Map<String, List<String>>>
)
