/*
 * Logs any throwable at debug level through Timber, passing only the throwable and no message.
 */
package com.mirodor.flagship.account.ui

import io.reactivex.functions.Consumer
import timber.log.Timber

private class ThrowableLogger : Consumer<Throwable> {
    companion object {
        val instance = ThrowableLogger()
    }

    override fun accept(e: Throwable) {
        Timber.d(e)
    }
}
