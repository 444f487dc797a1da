package com.mirodor.flagship.account.ui

import com.mirodor.flagship.core.ui.PaymentUpdateStatus
import g.a.z.j_2

private class ErrorToLoadingStateMapper : j_2<Throwable, PaymentUpdateStatus> {

    companion object {
        val instance = ErrorToLoadingStateMapper()
    }

    /**
     * Every error maps to Status(true); the throwable's details are dropped.
     */
    override fun apply(it: Throwable):PaymentUpdateStatus.Status {
        return PaymentUpdateStatus.Status(true)
    }
}
