/*
 * Statement item with nullable title, icon and value under PaymentStatementItem.
 */
package com.mirodor.flagship.payment.model

data class PaymentStatementItemItem(
    val title: String?,
    val icon: String?,
    val value: String?
) : PaymentStatementItem()
