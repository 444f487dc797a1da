/*
 * Pairs a device serial number with its nested MakeModelDTO, both decoded by Moshi and nullable.
 */
package com.mirodor.flagship.order.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PhoneDetailsDTO(
    @Json(name = "serialNumber") val serialNumber: String?,
    @Json(name = "makeModel") val makeModel: MakeModelDTO?
)
