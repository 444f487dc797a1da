package com.mirodor.flagship.core.network.logging

import okhttp3.logging.HttpLoggingInterceptor
import timber.log.Timber

/**
 * Passes each message unchanged to Timber.d; nothing is filtered, trimmed or shortened here.
 */
class TimberLogger : HttpLoggingInterceptor.Logger {
    override fun log(message: String) {
        Timber.d(message)
    }
}
