/*
 * A titled subtotal with its value and its child lines.
 */
package com.mirodor.flagship.payment.ui

data class StatementSubTotalItem(val title: String, val value: String, val children: MutableList<StatementSubTotalItemChild>)
