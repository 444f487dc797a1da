/*
 * Maps any throwable to an absent PaymentType Optional, dropping the error without logging it.
 */
package com.mirodor.flagship.account.ui

import com.google.common.base.Optional
import com.mirodor.flagship.payment.model.PaymentType
import io.reactivex.functions.Function

private class ErrorToEmptyPaymentTypeOptional : Function<Throwable, Optional<PaymentType>> {
    companion object {
        /**
         * The mapper is stateless, so a single shared instance is reused.
         */
        val instance = ErrorToEmptyPaymentTypeOptional()
    }

    override fun apply(throwable: Throwable): Optional<PaymentType> {
        return Optional.absent()
    }
}
