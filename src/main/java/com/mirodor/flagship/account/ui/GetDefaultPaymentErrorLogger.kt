package com.mirodor.flagship.account.ui

import g.a.z.f_2

private class GetDefaultPaymentErrorLogger : f_2<Throwable> {
    companion object {
        val instance = GetDefaultPaymentErrorLogger()
    }

    override fun accept(e: Throwable) {
        // Shares the [setDefaultPaymentMethod] prefix; only the text after it differs.
        o.a.a.m(e, "[setDefaultPaymentMethod] error retrieving default payment method")
    }
}
