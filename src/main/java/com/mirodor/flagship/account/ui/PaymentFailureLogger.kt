/*
 * Logs a failed payment at error level via Timber, tagged [setPaymentAndRetry].
 */
package com.mirodor.flagship.account.ui

import io.reactivex.functions.Consumer
import timber.log.Timber

internal object PaymentFailureLogger : Consumer<Throwable> {
    override fun accept(error: Throwable?) {

        Timber.e(error, "[setPaymentAndRetry] Payment failed")
    }
}
