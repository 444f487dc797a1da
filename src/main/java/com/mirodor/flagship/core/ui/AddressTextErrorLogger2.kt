package com.mirodor.flagship.core.ui

import io.reactivex.functions.Consumer
import timber.log.Timber

object AddressTextErrorLogger2 : Consumer<Throwable> {

    /**
     * e may be null; it is passed to Timber.e as it is.
     */
    override fun accept(e: Throwable?) {
        // Nothing is rethrown here, so the error ends at this consumer.
        Timber.e(e, "Error on address text change event")
    }
}
