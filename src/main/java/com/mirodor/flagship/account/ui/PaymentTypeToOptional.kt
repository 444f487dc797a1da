/*
 * Wraps each PaymentType in a present Optional, the counterpart of
 * ErrorToEmptyPaymentTypeOptional, which yields absent on failure.
 */
package com.mirodor.flagship.account.ui

import com.google.common.base.Optional
import com.mirodor.flagship.payment.model.PaymentType
import io.reactivex.functions.Function

private class PaymentTypeToOptional : Function<PaymentType, Optional<PaymentType>> {
    companion object {
        val instance = PaymentTypeToOptional()
    }

    override fun apply(paymentMethod: PaymentType): Optional<PaymentType> {
        // Optional.of rejects null, which the non-null parameter type already rules out.
        return Optional.of(paymentMethod)
    }
}
