package com.mirodor.flagship.servicesignup.general.ui

import io.reactivex.functions.Consumer

/**
 * Only logs the failure. The error state is built in DeviceSwapViewModel.
 */
object SwapErrorLogger : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        o.a.a.e(e, "Error hitting groups endpoint")
    }
}
