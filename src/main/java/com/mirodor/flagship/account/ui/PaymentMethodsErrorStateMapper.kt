/*
 * Turns a failed payment-methods load into LapsedUiModel.Error. It logs the throwable, then
 * returns a fixed GeneralError from the PAYMENT_ERROR_RETRIEVING_PAYMENT_METHODS message and code.
 * The state carries none of the throwable's own details.
 */
package com.mirodor.flagship.account.ui

import com.mirodor.flagship.core.model.ErrorCodes
import com.mirodor.flagship.core.model.ErrorMessage
import com.mirodor.flagship.core.model.GeneralError
import io.reactivex.functions.Function
import timber.log.Timber

internal object PaymentMethodsErrorStateMapper : Function<Throwable, LapsedUiModel> {
    override fun apply(throwable: Throwable): LapsedUiModel.Error {
        Timber.e(throwable, ErrorMessage.PAYMENT_ERROR_RETRIEVING_PAYMENT_METHODS.message)
        return LapsedUiModel.Error(GeneralError(
            ErrorMessage.PAYMENT_ERROR_RETRIEVING_PAYMENT_METHODS.message,
            ErrorCodes.PAYMENT_ERROR_RETRIEVING_PAYMENT_METHODS.code))
    }
}
