/*
 * Logs a failure in setting the default payment method at error level, with the same message as
 * SetDefaultPaymentMethodErrorLogger.
 */
package com.mirodor.flagship.account.ui

import io.reactivex.functions.Consumer
import timber.log.Timber

private class SetDefaultPaymentMethodLogger : Consumer<Throwable> {
    companion object {
        val instance = SetDefaultPaymentMethodLogger()
    }

    override fun accept(e: Throwable) {
        Timber.e(e, "[setDefaultPaymentMethod] error setting default payment method")
    }
}
