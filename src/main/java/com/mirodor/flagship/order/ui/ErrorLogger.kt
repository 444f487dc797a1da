/*
 * An Rx consumer that logs each throwable passed to it through Timber, at error level, with a
 * fixed message about retrieving orders.
 */
package com.mirodor.flagship.order.ui

import io.reactivex.functions.Consumer
import timber.log.Timber

object ErrorLogger : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        Timber.e(throwable, "Error retrieving orders")
    }
}
