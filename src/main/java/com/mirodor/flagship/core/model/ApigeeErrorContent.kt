/*
 * Declares a JSON model that wraps an optional fault, defaulting to null.
 */
package com.mirodor.flagship.core.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApigeeErrorContent(
    @Json(name = "fault")
    val fault: ApigeeErrorFault? = null
)
