/*
 * Turns a failed payment-methods load into PaymentState2.Error. It logs the throwable first, then
 * returns a fixed GeneralError built from the PAYMENT_ERROR_RETRIEVING_PAYMENT_METHODS message and
 * code. The throwable's own details therefore reach only the log, never the state.
 */
package com.mirodor.flagship.account.ui

import com.mirodor.flagship.core.model.ErrorCodes
import com.mirodor.flagship.core.model.ErrorMessage
import com.mirodor.flagship.core.model.GeneralError
import io.reactivex.functions.Function
import timber.log.Timber

internal object PaymentMethodsErrorResultMapper : Function<Throwable, PaymentState2> {
    override fun apply(throwable: Throwable): PaymentState2.Error {
        Timber.e(throwable, ErrorMessage.PAYMENT_ERROR_RETRIEVING_PAYMENT_METHODS.message)
        return PaymentState2.Error(GeneralError(
            ErrorMessage.PAYMENT_ERROR_RETRIEVING_PAYMENT_METHODS.message,
            ErrorCodes.PAYMENT_ERROR_RETRIEVING_PAYMENT_METHODS.code))

    }
}
