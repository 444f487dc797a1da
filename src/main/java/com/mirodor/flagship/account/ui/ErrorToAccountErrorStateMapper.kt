/*
 * Converts any throwable into AutopayResult.AutopayUpdateError: ApiErrors.toApiError normalizes it
 * first, then toGeneralError turns that into the GeneralError the result carries.
 */
package com.mirodor.flagship.account.ui

import com.mirodor.flagship.core.util.ApiErrors
import com.mirodor.flagship.core.model.toGeneralError
import io.reactivex.functions.Function

internal object ErrorToAccountErrorStateMapper : Function<Throwable, AutopayResult> {
    override fun apply(throwable: Throwable): AutopayResult.AutopayUpdateError {
        return AutopayResult.AutopayUpdateError(ApiErrors.toApiError(throwable).toGeneralError())
    }
}
