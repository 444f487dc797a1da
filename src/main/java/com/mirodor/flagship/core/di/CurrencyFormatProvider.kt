/*
 * Supplies a currency NumberFormat for the default locale on each call.
 */
package com.mirodor.flagship.core.di

import java.text.NumberFormat

class CurrencyFormatProvider {

    /** CurrencyFormatInstance provider  */
    fun getCurrencyFormat(): NumberFormat {
        return NumberFormat.getCurrencyInstance()
    }
}
