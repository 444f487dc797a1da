package com.mirodor.flagship.payment.model

import org.joda.time.DateTime
import java.math.BigDecimal

/**
 * The account's next bill, built by PaymentAdapter from DueDateDTO.
 */
data class DueDate(
    val totalAmount: BigDecimal?,
    val chargeAmount: BigDecimal,
    val dueDate: DateTime,
    val manualPayEnabled: Boolean,
    val accountBalance: BigDecimal,
    val goodwillCredits: BigDecimal?,
    val referralCredits: BigDecimal?,
    val groupCredits: BigDecimal?,
    val totalMembersInGroup: BigDecimal?,
    val creditList: List<Credit>,
    val redeemedCredits: BigDecimal,
    val cashPaymentEnabled: Boolean?,
    val cashPaymentMessage: String?
)
