/*
 * Maps any throwable to PaymentState.Error, through one shared instance.
 */
package com.mirodor.flagship.account.ui

import com.mirodor.flagship.core.model.toGeneralError
import com.mirodor.flagship.core.util.toApiError
import io.reactivex.functions.Function

private class ManualPaymentErrorMapper : Function<Throwable, PaymentState> {
    companion object {
        val instance = ManualPaymentErrorMapper()
    }

    override fun apply(throwable: Throwable): PaymentState.Error {
        // The conversion runs in two steps, throwable to API error and then to general error, and
        // the state holds only the result.
        return PaymentState.Error(throwable.toApiError().toGeneralError())
    }
}
