/*
 * Two required strings: valid is kept as a string rather than a boolean, and campaignUid maps to
 * campaign_uid.
 */
package com.mirodor.flagship.account.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ShortCodeDto(
    @Json(name = "valid")
    val valid: String,
    @Json(name = "campaign_uid")
    val campaignUid: String
)
