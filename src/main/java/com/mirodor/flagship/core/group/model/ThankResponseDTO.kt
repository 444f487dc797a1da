package com.mirodor.flagship.core.group.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The JSON key "statuscode" fills status, which must be present.
 */
@JsonClass(generateAdapter = true)
data class ThankResponseDTO(
    @Json(name = "statuscode") val status: String,
    @Json(name = "message") val message: String?
)
