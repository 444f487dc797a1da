/*
 * Logs a failure in retrieving the default payment method at error level through Timber.
 */
package com.mirodor.flagship.account.ui

import io.reactivex.functions.Consumer
import timber.log.Timber

private class GetDefaultPaymentErrorLogger : Consumer<Throwable> {
    companion object {
        /**
         * The logger holds no state, so one instance is shared.
         */
        val instance = GetDefaultPaymentErrorLogger()
    }

    override fun accept(e: Throwable) {
        Timber.e(e, "[setDefaultPaymentMethod] error retrieving default payment method")
    }
}
