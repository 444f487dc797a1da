package com.mirodor.flagship.core.network.logging

import timber.log.Timber

/**
 * Passes each message unchanged to Timber.l; nothing is filtered, trimmed or shortened here.
 */
class TimberLogger : LoggingInterceptor.Logger {
    override fun log(message: String) {
        Timber.l(message)
    }
}
