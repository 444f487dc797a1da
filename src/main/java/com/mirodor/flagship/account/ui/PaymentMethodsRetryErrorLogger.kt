/*
 * Logs a failure with the shared PAYMENT_ERROR_RETRIEVING_PAYMENT_METHODS message at error level
 * via Timber, without producing any state.
 */
package com.mirodor.flagship.account.ui

import com.mirodor.flagship.core.model.ErrorMessage
import io.reactivex.functions.Consumer
import timber.log.Timber

internal object PaymentMethodsRetryErrorLogger : Consumer<Throwable> {
    override fun accept(error: Throwable?) {
        Timber.e(error, ErrorMessage.PAYMENT_ERROR_RETRIEVING_PAYMENT_METHODS.message)
    }
}
