package com.mirodor.flagship.activation.ui

import com.mirodor.flagship.core.model.toGeneralError
import com.mirodor.flagship.core.util.ApiErrors
import io.reactivex.functions.Function

/**
 * Turns any stream failure into an Error event through the API error conversion, so
 * observers get an event instead of an error.
 */
internal object ThrowableToErrorMapper : Function<Throwable, NavigationEvent2> {
    override fun apply(error: Throwable) =
        NavigationEvent2.Error(ApiErrors.toApiError(error).toGeneralError())
}
