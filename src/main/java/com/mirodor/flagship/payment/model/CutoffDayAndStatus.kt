/*
 * Pairs a day and a status as non-null strings under the JSON keys day and status.
 */
package com.mirodor.flagship.payment.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CutoffDayAndStatus(
    @Json(name = "day")
    val day: String,
    @Json(name = "status")
    val status: String
)
