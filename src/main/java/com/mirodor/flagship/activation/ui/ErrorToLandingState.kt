/*
 * Turns any stream failure into a landing error state by converting it to an API error, then to a
 * general error.
 */
package com.mirodor.flagship.activation.ui

import com.mirodor.flagship.core.model.toGeneralError
import com.mirodor.flagship.core.util.toApiError
import io.reactivex.functions.Function

internal object ErrorToLandingState : Function<Throwable, LandingState> {
    override fun apply(error: Throwable) = LandingState.Error(error.toApiError().toGeneralError())
}
