/*
 * Statement item whose nullable children list nests further rows of the same type, forming a tree.
 */
package com.mirodor.flagship.payment.model

data class PaymentStatementItemBreakdownChild(
    val title: String?,
    val value: String?,
    val children: List<PaymentStatementItemBreakdownChild>?
) : PaymentStatementItem()
