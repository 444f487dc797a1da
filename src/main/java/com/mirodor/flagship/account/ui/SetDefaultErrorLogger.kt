/*
 * Rx error callback that logs, at error level, a failure of the set-default payment method call
 * itself.
 */
package com.mirodor.flagship.account.ui

import io.reactivex.functions.Consumer
import timber.log.Timber

internal object SetDefaultErrorLogger : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        Timber.e(t, "[setDefaultPaymentMethod] error setting default payment method")
    }
}
