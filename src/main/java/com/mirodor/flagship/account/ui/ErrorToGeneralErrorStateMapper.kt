/*
 * Converts any throwable into LapsedUiModel.Error by normalizing it with ApiErrors.toApiError and
 * then converting it to GeneralError.
 */
package com.mirodor.flagship.account.ui

import com.mirodor.flagship.core.util.ApiErrors
import com.mirodor.flagship.core.model.toGeneralError
import io.reactivex.functions.Function

internal object ErrorToGeneralErrorStateMapper : Function<Throwable, LapsedUiModel> {
    override fun apply(throwable: Throwable): LapsedUiModel.Error {
        return LapsedUiModel.Error(ApiErrors.toApiError(throwable).toGeneralError())
    }
}
