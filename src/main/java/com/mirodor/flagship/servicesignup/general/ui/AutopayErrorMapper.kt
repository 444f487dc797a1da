/*
 * Turns any error from the autopay update into an Error UI state holding a general error derived
 * from the API error.
 */
package com.mirodor.flagship.servicesignup.general.ui

import com.mirodor.flagship.core.model.toGeneralError
import com.mirodor.flagship.core.util.ApiErrors
import io.reactivex.functions.Function

object AutopayErrorMapper : Function<Throwable, AutopayUiState> {
    override fun apply(error: Throwable) =
        AutopayUiState.Error(ApiErrors.toApiError(error).toGeneralError())
}
