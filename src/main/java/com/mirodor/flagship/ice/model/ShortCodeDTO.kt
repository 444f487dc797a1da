/*
 * Moshi model mapping the JSON key ColdSimCode to a nullable Kotlin property.
 */
package com.mirodor.flagship.ice.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ShortCodeDTO(
    @Json(name = "ColdSimCode") val coldSimCode: String?
)
