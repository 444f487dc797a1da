package com.mirodor.flagship.account.ui

import g.a.z.f_2

private class ManualPaymentErrorLogger: f_2<Throwable> {
    companion object {
        val instance = ManualPaymentErrorLogger()
    }

    /**
     * accept returns nothing, so this cannot replace the error with a state.
     */
    override fun accept(e: Throwable) {
        o.a.a.o(e, "[makeManualPayment] error making manual payment")
    }
}
