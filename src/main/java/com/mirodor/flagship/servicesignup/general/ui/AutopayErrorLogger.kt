/*
 * Logs any error from the autopay update, along with its stack trace, through Timber.
 */
package com.mirodor.flagship.servicesignup.general.ui

import io.reactivex.functions.Consumer
import timber.log.Timber

object AutopayErrorLogger : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        Timber.e(e, "error updating autopay status")
    }
}
