/*
 * Response to undoing a cancellation: JSON "statuscode" maps to status, plus message, and both
 * default to null.
 */
package com.mirodor.flagship.core.service.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UndoCancelServiceResponseDTO(
    @Json(name = "statuscode")
    val status: String? = null,
    @Json(name = "message")
    val message: String? = null
)
