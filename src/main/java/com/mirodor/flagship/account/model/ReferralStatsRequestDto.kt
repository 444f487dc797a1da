/*
 * Moshi request body that carries a single required email under the key emailId.
 */
package com.mirodor.flagship.account.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReferralStatsRequestDto (
    @Json(name = "emailId") val emailId : String
)
