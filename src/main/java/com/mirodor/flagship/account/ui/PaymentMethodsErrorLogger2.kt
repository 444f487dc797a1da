/*
 * Logs a payment-methods failure at error level through Timber, taking its message from
 * ErrorMessage.PAYMENT_ERROR_RETRIEVING_PAYMENT_METHODS rather than from a literal.
 */
package com.mirodor.flagship.account.ui

import com.mirodor.flagship.core.model.ErrorMessage
import io.reactivex.functions.Consumer
import timber.log.Timber

private class PaymentMethodsErrorLogger2 : Consumer<Throwable> {
    companion object {
        val instance = PaymentMethodsErrorLogger2()
    }

    override fun accept(e: Throwable) {
        Timber.e(e, ErrorMessage.PAYMENT_ERROR_RETRIEVING_PAYMENT_METHODS.message)
    }
}
