package com.mirodor.flagship.account.ui

import g.a.z.f_2

private class SetDefaultPaymentMethodLogger : f_2<Throwable> {
    companion object {
        val instance = SetDefaultPaymentMethodLogger()
    }

    /**
     * Same call and message text as SetDefaultPaymentMethodErrorLogger.
     */
    override fun accept(e: Throwable) {
        o.a.a.m(e, "[setDefaultPaymentMethod] error setting default payment method")
    }
}
