/*
 * Performs the same throwable-to-AutopayUpdateError conversion as ErrorToAccountErrorStateMapper,
 * through ApiErrors.toApiError and then toGeneralError.
 */
package com.mirodor.flagship.account.ui

import com.mirodor.flagship.core.util.ApiErrors
import com.mirodor.flagship.core.model.toGeneralError
import io.reactivex.functions.Function

internal object ErrorToAccountStateMapper : Function<Throwable, AutopayResult> {
    override fun apply(throwable: Throwable): AutopayResult.AutopayUpdateError =
        AutopayResult.AutopayUpdateError(ApiErrors.toApiError(throwable).toGeneralError())
}
