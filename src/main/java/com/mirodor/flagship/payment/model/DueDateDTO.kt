/*
 * Holds a due-date payment summary that Moshi reads and writes through a generated adapter, with
 * @Json names mapping both camelCase and snake_case keys such as "due_date" onto the properties.
 * Moshi has no built-in Joda DateTime adapter, so the Moshi instance must register one for
 * dueDate.
 */
package com.mirodor.flagship.payment.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.joda.time.DateTime
import java.math.BigDecimal

/**
 * dueDate, chargeAmount, enableManualPay and accountBalance are non-null without defaults, so JSON
 * lacking any of them, or holding null for them, fails to parse.
 */
@JsonClass(generateAdapter = true)
data class DueDateDTO(
    @Json(name="redeemedCredits") val redeemedCredits: BigDecimal?,
    @Json(name="totalAmount") val totalAmount: BigDecimal?,
    @Json(name = "due_date") val dueDate: DateTime,
    @Json(name = "charge_amount") val chargeAmount: BigDecimal,
    @Json(name = "enableManualPay") val enableManualPay: Boolean,
    @Json(name = "accountBalance") val accountBalance: BigDecimal,
    @Json(name = "goodwillCredits") val goodwillCredits: BigDecimal?,
    @Json(name = "referralCredits") val referralCredits: BigDecimal?,
    @Json(name = "groupCredits") val groupCredits: BigDecimal?,
    @Json(name = "totalMembersInGroup") val totalMembersInGroup: BigDecimal?,
    @Json(name = "credits") val credits: List<CreditDto>?,
    @Json(name="enableCashPayment") val enableCashPayment: Boolean?,
    @Json(name="cashPaymentMessage") val cashPaymentMessage: String?
)
