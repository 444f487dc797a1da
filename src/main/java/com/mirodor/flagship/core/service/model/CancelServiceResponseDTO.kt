/*
 * Response to a cancel request: JSON "statuscode" maps to status, and both fields default to null.
 */
package com.mirodor.flagship.core.service.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CancelServiceResponseDTO(
    @Json(name = "statuscode")
    val status: String? = null,
    @Json(name = "message")
    val message: String? = null
)
