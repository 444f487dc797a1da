/*
 * Logs a failed port status check at error level via Timber, tagged [checkPortStatus].
 */
package com.mirodor.flagship.account.ui

import io.reactivex.functions.Consumer
import timber.log.Timber

internal object PortStatusErrorLogger : Consumer<Throwable> {
    override fun accept(error: Throwable?) {

        Timber.e(error, "[checkPortStatus] error checking port status")
    }
}
