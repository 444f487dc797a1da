/*
 * Maps any throwable to a PaymentUpdateStatus.Status built with true; the throwable itself is
 * dropped and not logged.
 */
package com.mirodor.flagship.account.ui

import com.mirodor.flagship.core.ui.PaymentUpdateStatus
import io.reactivex.functions.Function

private class ErrorToLoadingStateMapper : Function<Throwable, PaymentUpdateStatus> {

    companion object {
        val instance = ErrorToLoadingStateMapper()
    }

    override fun apply(throwable: Throwable):PaymentUpdateStatus.Status {
        // The flag is the same fixed value for every error.
        return PaymentUpdateStatus.Status(true)
    }
}
