package com.mirodor.flagship.account.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The "data" object of the short-code answer: the code's validity and campaign under "shortCode".
 */
@JsonClass(generateAdapter = true)
data class ShortCodeDataDto(
    @Json(name = "shortCode") val shortCodeDTO: ShortCodeDto
)
