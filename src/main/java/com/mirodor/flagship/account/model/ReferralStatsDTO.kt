/*
 * Moshi model for referral statistics. All three values are strings rather than numbers, and the
 * key referralCreditBal maps to referralCreditBalance.
 */
package com.mirodor.flagship.account.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReferralStatsDTO(
    @Json(name = "approvedSum") val approvedSum: String,
    @Json(name = "totalCreditsEarned") val totalCreditsEarned: String,
    @Json(name = "referralCreditBal") val referralCreditBalance: String
)
