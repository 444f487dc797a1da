/*
 * Rx error callback that logs a payment verification stream failure at error level before it is
 * replaced by a fallback status.
 */
package com.mirodor.flagship.account.ui

import io.reactivex.functions.Consumer
import timber.log.Timber

internal object PaymentVerificationErrorLogger : Consumer<Throwable> {
    override fun accept(t: Throwable) = t.let { error ->
        Timber.e(error, "[checkPaymentVerification] error")
    }
}
