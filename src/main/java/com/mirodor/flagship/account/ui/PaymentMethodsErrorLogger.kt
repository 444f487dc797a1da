/*
 * Rx error callback that logs a payment method list fetch failure at error level, using the shared
 * ErrorMessage text rather than an inline tag.
 */
package com.mirodor.flagship.account.ui

import com.mirodor.flagship.core.model.ErrorMessage
import io.reactivex.functions.Consumer
import timber.log.Timber

internal object PaymentMethodsErrorLogger : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        Timber.e(t, ErrorMessage.PAYMENT_ERROR_RETRIEVING_PAYMENT_METHODS.message)
    }
}
