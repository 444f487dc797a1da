/*
 * Moshi-mapped opt-out response; the status property maps to the JSON key statuscode, with message
 * and id mapped under their own names.
 */
package com.mirodor.flagship.core.group.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OptOutResponseDTO(
    @Json(name = "statuscode") val status: String?,
    @Json(name = "message") val message: String?,
    @Json(name = "id") val id: String?
)
