/*
 * Maps any error to PaymentUpdateStatus.Status2 constructed with true, ignoring the throwable's
 * type and message.
 */
package com.mirodor.flagship.account.ui

import com.mirodor.flagship.core.ui.PaymentUpdateStatus
import io.reactivex.functions.Function

internal object ErrorToUiFlagMapper : Function<Throwable, PaymentUpdateStatus> {
    override fun apply(throwable: Throwable): PaymentUpdateStatus.Status2 {
        return PaymentUpdateStatus.Status2(true)
    }
}
