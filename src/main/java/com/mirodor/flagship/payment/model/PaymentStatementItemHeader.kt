/*
 * Statement item carrying only an optional title under PaymentStatementItem.
 */
package com.mirodor.flagship.payment.model

data class PaymentStatementItemHeader(
    val title: String?
) : PaymentStatementItem()
