/*
 * RxJava error callback that logs a failed autopay status update at error level via Timber.
 */
package com.mirodor.flagship.account.ui

import io.reactivex.functions.Consumer
import timber.log.Timber

internal object AutopayUpdateErrorLogger : Consumer<Throwable> {
    override fun accept(error: Throwable?) {

        Timber.e(error, "error updating autopay status")
    }
}
