package com.mirodor.flagship.account.ui

import g.a.z.f_2

private class ThrowableLogger : f_2<Throwable> {
    companion object {
        val instance = ThrowableLogger()
    }

    override fun accept(e: Throwable) {
        // Passes no message text, unlike the other handlers in this package.
        o.a.a.d(e)
    }
}
