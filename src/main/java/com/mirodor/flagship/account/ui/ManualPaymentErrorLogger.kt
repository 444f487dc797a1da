/*
 * Logs a failed manual payment at error level through Timber, tagged makeManualPayment, through
 * one shared stateless instance.
 */
package com.mirodor.flagship.account.ui

import io.reactivex.functions.Consumer
import timber.log.Timber

private class ManualPaymentErrorLogger: Consumer<Throwable> {
    companion object {
        val instance = ManualPaymentErrorLogger()
    }

    override fun accept(e: Throwable) {
        Timber.e(e, "[makeManualPayment] error making manual payment")
    }
}
