/*
 * Rx error callback that logs a failed password reauthentication at error level before the error
 * is mapped to a state.
 */
package com.mirodor.flagship.account.ui

import io.reactivex.functions.Consumer
import timber.log.Timber

internal object ReauthErrorLogger : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        Timber.e(t, "[reauthenticateUserWorker] error reauthenticating")
    }
}
