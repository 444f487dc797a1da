/*
 * Maps any throwable to a LapsedUiModel.Error holding only the fixed LAPSED_PAYMENT_ERROR code;
 * unlike the ApiErrors-based mappers, it discards the throwable's details.
 */
package com.mirodor.flagship.account.ui

import com.mirodor.flagship.core.model.ErrorCodes
import com.mirodor.flagship.core.model.GeneralError
import io.reactivex.functions.Function

internal object LapsedPaymentErrorStateMapper : Function<Throwable, LapsedUiModel> {
    override fun apply(throwable: Throwable): LapsedUiModel.Error {
        return LapsedUiModel.Error(GeneralError(
            code = ErrorCodes.LAPSED_PAYMENT_ERROR.code))
    }
}
