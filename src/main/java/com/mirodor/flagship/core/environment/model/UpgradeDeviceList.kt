package com.mirodor.flagship.core.environment.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Holds list of devices that are upgrade eligible.
 *
 * @param iosDevicelist iOS upgrade eligible [List] devices
 * and [androidDevicelist] android upgrade eligible [List] devices.
 */
@JsonClass(generateAdapter = true)
data class UpgradeDeviceList(
    @Json(name = "iOS") val iosDevicelist: List<String>,
    @Json(name = "android") val androidDevicelist: List<String>
)
