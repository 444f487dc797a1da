/*
 * Holds a JSON response whose code, message and nested data object Moshi parses through a
 * generated adapter.
 */
package com.mirodor.flagship.account.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ShortCodeResponseDto(
    @Json(name = "code") val code: String,
    @Json(name = "message") val message: String,
    @Json(name = "data") val shortCodeDataDTO: ShortCodeDataDto
)
