/*
 * These are the states the payment screen can observe: loading, an error carrying a general error,
 * or payment data in one of two forms.
 */
package com.mirodor.flagship.payment.ui

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState
import com.mirodor.flagship.payment.model.MtxEventV2
import com.mirodor.flagship.payment.model.PaymentHistory

sealed class PaymentState : MessageState() {
    object Loading : PaymentState()

    data class Error(
        val error: GeneralError = GeneralError()
    ) : PaymentState()
    /**
     * The fields are vars with defaults, so an instance can be built empty and filled in after
     * creation.
     */
    data class PaymentsInfo(
        var payments: List<MtxEventV2>? = null,
        var linkRefundStatements: Boolean = false
    ) : PaymentState()

    data class PaymentsInfoNew(
        val paymentHistory: PaymentHistory
    ) : PaymentState()
}
