package com.mirodor.flagship.account.ui

import g.a.z.f_2

private class DefaultPaymentOperationErrorLogger : f_2<Throwable> {
    companion object {
        val instance = DefaultPaymentOperationErrorLogger()
    }

    override fun accept(e: Throwable) {
        // Generic wording covers any default-payment operation, not just setting or retrieving.
        o.a.a.o(e, "[setDefaultPaymentMethod] error operating on default payment method")
    }
}
