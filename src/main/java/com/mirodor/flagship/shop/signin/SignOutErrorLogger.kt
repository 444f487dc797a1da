package com.mirodor.flagship.shop.signin

import io.reactivex.functions.Consumer

/**
 * Logs sign-out failures; the error is not rethrown or shown to the user.
 */
object SignOutErrorLogger : Consumer<Throwable> {

    override fun accept(e: Throwable) {
        o.a.a.o(e, "error signing out")
    }
}
