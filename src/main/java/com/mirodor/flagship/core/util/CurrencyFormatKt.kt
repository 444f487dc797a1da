/*
 * Formats any value as a currency string in the default locale, with at most two fraction digits.
 */
package com.mirodor.flagship.core.util

import java.text.NumberFormat

fun Any.toCurrency() = NumberFormat.getCurrencyInstance().apply {
    maximumFractionDigits = 2
}.format(this)

fun formatCurrency(value: Any) = value.toCurrency()
