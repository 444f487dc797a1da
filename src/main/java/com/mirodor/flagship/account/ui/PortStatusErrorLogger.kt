package com.mirodor.flagship.account.ui

import io.reactivex.functions.Consumer

/**
 * Consumer for port-status check failures; the Throwable may be null.
 */
internal object PortStatusErrorLogger : Consumer<Throwable> {
    override fun accept(error: Throwable?) {

        o.a.a.e(error, "[checkPortStatus] error checking port status")
    }
}
