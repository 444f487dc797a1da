package com.mirodor.flagship.account.ui

import io.reactivex.functions.Consumer

/**
 * Covers the combined initial load of the screen, tagged retrieveAllInfo.
 */
internal object InitialStateErrorLogger : Consumer<Throwable> {
    override fun accept(error: Throwable?) {

        o.a.a.o(error, "[retrieveAllInfo] error retrieving initial screen state")
    }
}
