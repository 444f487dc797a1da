/*
 * Carries three required balances read from JSON names in PascalCase, with each JSON number mapped
 * to a Double.
 */
package com.mirodor.flagship.payment.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BalanceDetailsDto(
  @Json(name = "MainBalance")
  val mainBalance: Double,
  @Json(name = "ReferralCreditBalance")
  val referralCreditBalance: Double,
  @Json(name = "TotalBalance")
  val totalBalance: Double
)
