/*
 * RxJava error callback that logs a failed account info load through Timber at error level.
 */
package com.mirodor.flagship.account.ui

import io.reactivex.functions.Consumer
import timber.log.Timber

internal object AccountInfoErrorLogger : Consumer<Throwable> {
    override fun accept(error: Throwable?) {
        Timber.e(error, "error retrieving account info")
    }
}
