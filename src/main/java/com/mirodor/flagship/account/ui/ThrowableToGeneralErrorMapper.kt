/*
 * Converts any throwable into BannerState.Error by normalizing it with ApiErrors.toApiError and
 * then converting it to GeneralError.
 */
package com.mirodor.flagship.account.ui

import com.mirodor.flagship.core.util.ApiErrors
import com.mirodor.flagship.core.model.toGeneralError
import io.reactivex.functions.Function

internal object ThrowableToGeneralErrorMapper : Function<Throwable, BannerState> {
    override fun apply(throwable: Throwable): BannerState.Error {
        return BannerState.Error(ApiErrors.toApiError(throwable).toGeneralError())
    }
}
