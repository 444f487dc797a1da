/*
 * Turns a throwable into an OrderState.ErrorState, first by way of its API error and then its
 * general error form, for use as an Rx error-to-state mapper.
 */
package com.mirodor.flagship.order.ui

import com.mirodor.flagship.core.model.toGeneralError
import com.mirodor.flagship.core.util.toApiError
import io.reactivex.functions.Function

object ErrorToUiModelMapper : Function<Throwable, OrderState> {
    override fun apply(throwable: Throwable): OrderState.ErrorState {
        return OrderState.ErrorState(
            throwable.toApiError().toGeneralError()
        )
    }
}
