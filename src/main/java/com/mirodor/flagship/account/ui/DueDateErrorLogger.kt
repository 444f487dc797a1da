/*
 * Logs a failed due date lookup at error level via Timber, tagged [retrieveDeAmountForManualPay].
 */
package com.mirodor.flagship.account.ui

import io.reactivex.functions.Consumer
import timber.log.Timber

internal object DueDateErrorLogger : Consumer<Throwable> {
    override fun accept(error: Throwable?) {
        Timber.e(error, "[retrieveDeAmountForManualPay] error retrieving due date")
    }
}
