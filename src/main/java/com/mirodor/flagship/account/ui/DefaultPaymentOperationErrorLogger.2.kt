package com.mirodor.flagship.account.ui

import io.reactivex.functions.Consumer
import timber.log.Timber

private class DefaultPaymentOperationErrorLogger : Consumer<Throwable> {
    companion object {
        val instance = DefaultPaymentOperationErrorLogger()
    }

    override fun accept(e: Throwable) {
        // Generic wording covers any default-payment operation, not just setting or retrieving.
        Timber.e(e, "[setDefaultPaymentMethod] error operating on default payment method")
    }
}
