/*
 * Models a statement breakdown row with a title, a value and optional child rows.
 */
package com.mirodor.flagship.payment.model

data class PaymentStatementItemBreakdown(val title : String?,
                                         val value : String?, val children: List<PaymentStatementItemBreakdownChild>?) : PaymentStatementItem()
