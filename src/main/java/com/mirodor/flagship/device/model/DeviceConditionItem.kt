/*
 * Moshi model of one condition row, where an absent conditionDetails becomes null and the strings
 * default to empty.
 */
package com.mirodor.flagship.device.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeviceConditionItem(
    @Json(name = "headerValue") val headerValue: String? = "",
    @Json(name = "conditionDetails") val conditionDetails: ConditionDetails?,
    @Json(name = "conditionId") val conditionId: String? = "",
)
