/*
 * Converts any throwable into AmountDueState.Error by normalizing it with ApiErrors.toApiError and
 * then converting it to GeneralError.
 */
package com.mirodor.flagship.account.ui

import com.mirodor.flagship.core.util.ApiErrors
import com.mirodor.flagship.core.model.toGeneralError
import io.reactivex.functions.Function

internal object ErrorToNafFailureMapper : Function<Throwable, AmountDueState> {
    override fun apply(throwable: Throwable): AmountDueState.Error {
        return AmountDueState.Error(ApiErrors.toApiError(throwable).toGeneralError())
    }
}
