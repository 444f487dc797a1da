/*
 * Moshi model whose status field is read from and written to the "statuscode" key.
 */
package com.mirodor.flagship.core.group.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeclineResponseDTO(
    @Json(name = "statuscode") val status: String?,
    @Json(name = "message") val message: String?
)
