/*
 * Logs a failed payment with the same [setPaymentAndRetry] message that PaymentFailureLogger uses.
 */
package com.mirodor.flagship.account.ui

import io.reactivex.functions.Consumer
import timber.log.Timber

internal object PaymentRetryErrorLogger : Consumer<Throwable> {
    override fun accept(error: Throwable?) {
        Timber.e(error, "[setPaymentAndRetry] Payment failed")
    }
}
