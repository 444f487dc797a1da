/*
 * Moshi model of the yes and no answer texts, either of which may be null.
 */
package com.mirodor.flagship.device.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AnswersDTO(
    @Json(name = "yes") val yes: String?,
    @Json(name = "no") val no: String?
)
