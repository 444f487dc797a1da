/*
 * Converts any error from the device brand lookup into an ErrorState that carries a general error
 * derived from the API error.
 */
package com.mirodor.flagship.servicesignup.general.ui

import com.mirodor.flagship.core.model.toGeneralError
import com.mirodor.flagship.core.util.ApiErrors
import io.reactivex.functions.Function

object DeviceCheckErrorMapper : Function<Throwable, DeviceModelUiModel> {
    override fun apply(error: Throwable) =
        DeviceModelUiModel.ErrorState(ApiErrors.toApiError(error).toGeneralError())
}
