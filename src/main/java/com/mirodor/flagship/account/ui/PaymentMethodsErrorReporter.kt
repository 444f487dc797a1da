/*
 * Logs a failure with the shared PAYMENT_ERROR_RETRIEVING_PAYMENT_METHODS message, the same text
 * PaymentMethodsRetryErrorLogger and the payment-method error mappers use.
 */
package com.mirodor.flagship.account.ui

import com.mirodor.flagship.core.model.ErrorMessage
import io.reactivex.functions.Consumer
import timber.log.Timber

internal object PaymentMethodsErrorReporter : Consumer<Throwable> {
    override fun accept(error: Throwable?) {
        Timber.e(error, ErrorMessage.PAYMENT_ERROR_RETRIEVING_PAYMENT_METHODS.message)
    }
}
