/*
 * Rx error callback that logs, at error level, a failure anywhere in the chain that sets and then
 * re-reads the default payment method.
 */
package com.mirodor.flagship.account.ui

import io.reactivex.functions.Consumer
import timber.log.Timber

internal object DefaultPaymentOperationErrorLogger : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        Timber.e(t, "[setDefaultPaymentMethod] error operating on default payment method")
    }
}
