/*
 * Wire form of a gift reply, where the JSON key statuscode fills status.
 */
package com.mirodor.flagship.core.group.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GiftResponseDTO (
    @Json(name = "statuscode")
    val status: String?,
    @Json(name = "message")
    val message: String?
)
