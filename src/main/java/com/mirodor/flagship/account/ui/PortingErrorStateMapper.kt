/*
 * Converts any throwable into OptInUpdateUiState.UpdateErrorState through ApiErrors.toApiError and
 * then toGeneralError.
 */
package com.mirodor.flagship.account.ui

import com.mirodor.flagship.core.util.ApiErrors
import com.mirodor.flagship.core.model.toGeneralError
import io.reactivex.functions.Function

internal object PortingErrorStateMapper : Function<Throwable, OptInUpdateUiState> {
    override fun apply(throwable: Throwable): OptInUpdateUiState.UpdateErrorState =
        OptInUpdateUiState.UpdateErrorState(ApiErrors.toApiError(throwable).toGeneralError())
}
