/*
 * Wraps ReferrerResponseObjectDto under JSON key response, with a Moshi-generated adapter.
 */
package com.mirodor.flagship.account.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReferrerResponseDto(
    @Json(name = "response") val response: ReferrerResponseObjectDto
)
