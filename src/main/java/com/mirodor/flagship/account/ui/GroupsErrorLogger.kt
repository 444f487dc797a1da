/*
 * Logs, via Timber at error level, a failed call to the groups endpoint.
 */
package com.mirodor.flagship.account.ui

import io.reactivex.functions.Consumer
import timber.log.Timber

internal object GroupsErrorLogger : Consumer<Throwable> {
    override fun accept(error: Throwable?) {

        Timber.e(error, "Error hitting groups endpoint")
    }
}
