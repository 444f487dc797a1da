package com.mirodor.flagship.servicesignup.general.ui

import io.reactivex.functions.Consumer

/**
 * Only logs the failure. AutopayErrorMapper builds the state.
 */
object AutopayErrorLogger : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        o.a.a.o(e, "error updating autopay status")
    }
}
