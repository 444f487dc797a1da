/*
 * Statement item holding four nullable text fields under the PaymentStatementItem base.
 */
package com.mirodor.flagship.payment.model

data class PaymentStatementItemFooter(
    val title: String?,
    val value: String?,
    val desc: String?,
    val bottomLink: String?
) : PaymentStatementItem()
