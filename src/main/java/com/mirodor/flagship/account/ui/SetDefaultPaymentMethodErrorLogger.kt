/*
 * Logs a failure in setting the default payment method at error level through Timber, through one
 * shared instance.
 */
package com.mirodor.flagship.account.ui

import io.reactivex.functions.Consumer
import timber.log.Timber

private class SetDefaultPaymentMethodErrorLogger : Consumer<Throwable> {
    companion object {
        val instance = SetDefaultPaymentMethodErrorLogger()
    }

    override fun accept(e: Throwable) {
        Timber.e(e, "[setDefaultPaymentMethod] error setting default payment method")
    }
}
