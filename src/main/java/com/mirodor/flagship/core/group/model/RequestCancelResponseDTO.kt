/*
 * Moshi-mapped cancel response with a nullable status and message; status is read from the JSON
 * key statuscode.
 */
package com.mirodor.flagship.core.group.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RequestCancelResponseDTO(
    @Json(name = "statuscode") val status: String?,
    @Json(name = "message") val message: String?
)
