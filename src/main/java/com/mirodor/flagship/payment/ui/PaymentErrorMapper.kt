package com.mirodor.flagship.payment.ui

import com.mirodor.flagship.core.model.toGeneralError
import com.mirodor.flagship.core.util.toApiError
import io.reactivex.functions.Function

/**
 * Turns an error raised while loading the payment history into an error state.
 */
object PaymentErrorMapper : Function<Throwable, PaymentState> {
    /**
     * Every throwable, whatever its type, becomes an Error state, so the stream ends without
     * failing.
     */
    override fun apply(throwable: Throwable) =
        PaymentState.Error(throwable.toApiError().toGeneralError())
}
