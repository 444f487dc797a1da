/*
 * Moshi model holding one nullable string read from the shortCode JSON key.
 */
package com.mirodor.flagship.ice.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ShortCode(
    @Json(name = "shortCode")
    val shortCode: String?
)
