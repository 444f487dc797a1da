/*
 * Holds main, referral credit and total balances, each read from a capitalized JSON key such as
 * MainBalance.
 */
package com.mirodor.flagship.payment.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BalanceDetails(
    @Json(name = "MainBalance") val mainBalance: Double,
    @Json(name = "ReferralCreditBalance") val referralCreditBalance: Double,
    @Json(name = "TotalBalance") val totalBalance: Double
)
