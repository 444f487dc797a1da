package com.mirodor.flagship.payment.ui

import io.reactivex.functions.Consumer
import timber.log.Timber

/**
 * Logs errors raised while loading the payment history.
 */
object PaymentErrorLogger : Consumer<Throwable> {
    /**
     * In loadPayments this runs before PaymentErrorMapper replaces the error.
     */
    override fun accept(e: Throwable) {
        Timber.e(e, "Error retrieving billing statements")
    }
}
