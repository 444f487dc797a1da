/*
 * Moshi-mapped request body with one nullable string field, read from and written to the JSON key
 * BandTogetherOptedOut.
 */
package com.mirodor.flagship.core.group.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OptOutRequestDTO(
    @Json(name = "BandTogetherOptedOut") val BandTogetherOptedOut: String?,
)
