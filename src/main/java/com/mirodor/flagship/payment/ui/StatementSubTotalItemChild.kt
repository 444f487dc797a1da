/*
 * One title and value line under a subtotal.
 */
package com.mirodor.flagship.payment.ui

data class StatementSubTotalItemChild(val title: String, val value: String)
