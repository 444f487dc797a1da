/*
 * Holds a subtotal's title, value text and a mutable list of items.
 */
package com.mirodor.flagship.payment.ui

data class StatementSubTotal(
        val title: String,
        val value: String,
        val items: MutableList<StatementSubTotalItem>
)
