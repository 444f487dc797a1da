/*
 * Logs, through Timber at error level, a failure while operating on the default payment method
 * under the [setDefaultPaymentMethod] tag.
 */
package com.mirodor.flagship.account.ui

import io.reactivex.functions.Consumer
import timber.log.Timber

internal object DefaultPaymentMethodOperationErrorLogger : Consumer<Throwable> {
    override fun accept(error: Throwable?) {

        Timber.e(error, "[setDefaultPaymentMethod] error operating on default payment method")
    }
}
