/*
 * Rx mapper from PaymentStatus to a PaymentUpdateStatus.Status whose flag is the negation of
 * paymentSuccess: a successful payment gives false and a failed one gives true.
 */
package com.mirodor.flagship.account.ui

import account.impl.PaymentStatus
import com.mirodor.flagship.core.ui.PaymentUpdateStatus
import io.reactivex.functions.Function

internal object PaymentVerificationMapper : Function<PaymentStatus, PaymentUpdateStatus> {
    override fun apply(response: PaymentStatus) = with(response) {
        PaymentUpdateStatus.Status(!paymentSuccess)
    }
}
