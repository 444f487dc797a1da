package com.mirodor.flagship.account.ui

import io.reactivex.functions.Consumer

internal object PaymentFailureLogger : Consumer<Throwable> {
    override fun accept(error: Throwable?) {

        // Same tag and message as PaymentRetryErrorLogger.
        o.a.a.o(error, "[setPaymentAndRetry] Payment failed")
    }
}
