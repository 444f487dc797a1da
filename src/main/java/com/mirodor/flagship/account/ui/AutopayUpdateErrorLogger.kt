package com.mirodor.flagship.account.ui

import io.reactivex.functions.Consumer

/**
 * Consumer for autopay update failures; the Throwable may be null.
 */
internal object AutopayUpdateErrorLogger : Consumer<Throwable> {
    override fun accept(error: Throwable?) {

        o.a.a.o(error, "error updating autopay status")
    }
}
