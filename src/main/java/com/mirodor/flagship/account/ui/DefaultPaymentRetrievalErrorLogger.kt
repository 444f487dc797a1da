/*
 * Rx error callback that logs, at error level, a failure to fetch the payment type after a new
 * default is set.
 */
package com.mirodor.flagship.account.ui

import io.reactivex.functions.Consumer
import timber.log.Timber

internal object DefaultPaymentRetrievalErrorLogger : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        Timber.e(t, "[setDefaultPaymentMethod] error retrieving default payment method")
    }
}
