/*
 * Joins an account value and an autopay flag from two RxJava sources into one Pair of Account and
 * Boolean; an autopay value that is not a Boolean throws ClassCastException.
 */
package com.mirodor.flagship.account.ui

import com.mirodor.flagship.account.model.Account
import io.reactivex.functions.BiFunction

class AccountAutopayCombiner<T1, T2, R> : BiFunction<T1, T2, R> {
    override fun apply(account: T1, autopay: T2): R {
        val autopayEnabled = autopay as Boolean
        return (account as Account to autopayEnabled) as R
    }
}
