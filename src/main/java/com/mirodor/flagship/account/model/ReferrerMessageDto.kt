/*
 * Holds the single required message string, read from the JSON key message.
 */
package com.mirodor.flagship.account.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReferrerMessageDto(
    @Json(name = "message")
    val message: String
)
