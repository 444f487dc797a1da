/*
 * Error fallback for payment verification: any throwable becomes a status saying no payment update
 * is required, so the chain ends with a normal value instead of an error.
 */
package com.mirodor.flagship.account.ui

import com.mirodor.flagship.core.ui.PaymentUpdateStatus
import io.reactivex.functions.Function

internal object PaymentVerificationErrorMapper : Function<Throwable, PaymentUpdateStatus.Status> {
    override fun apply(throwable: Throwable) = PaymentUpdateStatus.Status(
        paymentUpdateRequired = false
    )
}
