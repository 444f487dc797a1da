/*
 * Response envelope with required string code and message, plus a nested ReferrerMessageDto read
 * from the data key.
 */
package com.mirodor.flagship.account.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReferrerResponseObjectDto(
    @Json(name = "code")
    val code: String,
    @Json(name = "message")
    val message: String,
    @Json(name = "data")
    val referrerMessageDto: ReferrerMessageDto
)
