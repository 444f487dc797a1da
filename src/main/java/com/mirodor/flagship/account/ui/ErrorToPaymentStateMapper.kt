/*
 * Converts any throwable into AccountInfoState.Error, normalizing it with ApiErrors.toApiError and
 * then converting that to a GeneralError.
 */
package com.mirodor.flagship.account.ui

import com.mirodor.flagship.core.util.ApiErrors
import com.mirodor.flagship.core.model.toGeneralError
import io.reactivex.functions.Function

internal object ErrorToPaymentStateMapper : Function<Throwable, AccountInfoState> {
    override fun apply(throwable: Throwable): AccountInfoState.Error {
        return AccountInfoState.Error(ApiErrors.toApiError(throwable).toGeneralError())
    }
}
