package com.mirodor.flagship.account.ui

import io.reactivex.functions.Consumer

/**
 * Same tag and message as PaymentFailureLogger, so log lines from the two look identical.
 */
internal object PaymentRetryErrorLogger : Consumer<Throwable> {
    override fun accept(error: Throwable?) {
        o.a.a.o(error, "[setPaymentAndRetry] Payment failed")
    }
}
