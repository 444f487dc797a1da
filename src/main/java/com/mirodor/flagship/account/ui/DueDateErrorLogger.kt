package com.mirodor.flagship.account.ui

import io.reactivex.functions.Consumer

/**
 * Consumer for due-date retrieval failures; the Throwable may be null.
 */
internal object DueDateErrorLogger : Consumer<Throwable> {
    override fun accept(error: Throwable?) {
        o.a.a.o(error, "[retrieveDeAmountForManualPay] error retrieving due date")
    }
}
