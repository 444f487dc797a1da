package com.mirodor.flagship.account.ui

import g.a.z.f_2

private class SetDefaultPaymentMethodErrorLogger : f_2<Throwable> {
    companion object {
        val instance = SetDefaultPaymentMethodErrorLogger()
    }

    override fun accept(e: Throwable) {
        // Passes the same message as SetDefaultPaymentMethodLogger, so output cannot distinguish
        // them.
        o.a.a.m(e, "[setDefaultPaymentMethod] error setting default payment method")
    }
}
