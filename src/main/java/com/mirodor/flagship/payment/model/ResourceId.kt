/*
 * Wraps one resourceId string, whose JSON key is lowercase resourceId.
 */
package com.mirodor.flagship.payment.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResourceId(
    @Json(name = "resourceId") val resourceId: String
)
