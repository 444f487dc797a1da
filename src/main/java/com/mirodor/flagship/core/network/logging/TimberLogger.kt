package com.mirodor.flagship.core.network.logging

import o.a.a

/**
 * Passes each message unchanged to a.l; nothing is filtered, trimmed or shortened here.
 */
class TimberLogger : LoggingInterceptor.Logger {
    override fun log(message: String) {
        a.l(message)
    }
}
