/*
 * Logs a failure to load the initial screen state at error level via Timber, tagged
 * [retrieveAllInfo].
 */
package com.mirodor.flagship.account.ui

import io.reactivex.functions.Consumer
import timber.log.Timber

internal object InitialStateErrorLogger : Consumer<Throwable> {
    override fun accept(error: Throwable?) {

        Timber.e(error, "[retrieveAllInfo] error retrieving initial screen state")
    }
}
