package com.mirodor.flagship.account.model

import java.math.BigDecimal

/**
 * This class is for holding refer a friend credits
 *
 * @param approvedSum Approved sum for this subscriber
 * @param totalCreditsEarned Total sum of referral credits earned
 * @param referralCreditBalance Total sum of referral credits not yet spent
 */
data class Stats(
    val approvedSum: BigDecimal,
    val totalCreditsEarned: BigDecimal,
    val referralCreditBalance: BigDecimal)
