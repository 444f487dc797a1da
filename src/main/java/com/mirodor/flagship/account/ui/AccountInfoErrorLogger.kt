package com.mirodor.flagship.account.ui

import io.reactivex.functions.Consumer

/**
 * Consumer for account info failures; the Throwable may be null.
 */
internal object AccountInfoErrorLogger : Consumer<Throwable> {
    override fun accept(error: Throwable?) {
        o.a.a.o(error, "error retrieving account info")
    }
}
