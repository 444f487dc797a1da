/*
 * Moshi model of a device-condition list with an insurance flag and texts, where the list key is
 * required and the rest default when absent.
 */
package com.mirodor.flagship.device.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeviceCondition(
    @Json(name = "deviceCondition") val deviceConditions: List<DeviceConditionItem>,
    @Json(name = "insurance") val insurance: Boolean? = false,
    @Json(name = "description") val description: String? = "",
    @Json(name = "header") val header: String? = ""
)
