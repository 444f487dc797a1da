/*
 * Logs any error from the device swap request, with its stack trace.
 */
package com.mirodor.flagship.servicesignup.general.ui

import io.reactivex.functions.Consumer
import timber.log.Timber

object SwapErrorLogger : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        Timber.e(e, "Error hitting groups endpoint")
    }
}
