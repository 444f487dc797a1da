/*
 * Logs sign-out failures through Timber before signOut swallows them via onErrorComplete.
 */
package com.mirodor.flagship.shop.signin

import io.reactivex.functions.Consumer
import timber.log.Timber

object SignOutErrorLogger : Consumer<Throwable> {

    override fun accept(e: Throwable) {
        Timber.e(e, "error signing out")
    }
}
