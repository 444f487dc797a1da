package com.mirodor.flagship.account.ui

import com.mirodor.flagship.core.model.ErrorMessage
import g.a.z.f_2

private class PaymentMethodsErrorLogger2 : f_2<Throwable> {
    companion object {
        val instance = PaymentMethodsErrorLogger2()
    }

    override fun accept(e: Throwable) {
        // Text comes from ErrorMessage, so editing that entry changes this message too.
        o.a.a.e(e, ErrorMessage.PAYMENT_ERROR_RETRIEVING_PAYMENT_METHODS.message)
    }
}
