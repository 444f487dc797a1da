/*
 * Wraps a loaded payment history, unchanged, in the newer payment state for the screen's stream.
 */
package com.mirodor.flagship.payment.ui

import com.mirodor.flagship.payment.model.PaymentHistory
import io.reactivex.functions.Function

object PaymentHistoryMapper : Function<PaymentHistory, PaymentState> {
    override fun apply(info: PaymentHistory) =
        PaymentState.PaymentsInfoNew(
            paymentHistory = info,
        )
}
