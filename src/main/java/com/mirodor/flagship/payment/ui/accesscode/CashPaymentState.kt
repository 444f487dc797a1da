/*
 * Models the cash payment status request as Idle before a result, PaymentStatus with the loaded
 * status, or Error carrying a GeneralError.
 */
package com.mirodor.flagship.payment.ui.accesscode

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.FlowTemplateContent
import com.mirodor.flagship.payment.model.CashPaymentStatus

/**
 * States of the cash payment status request.
 */
sealed class CashPaymentState : FlowTemplateContent() {

    object Idle : CashPaymentState()

    data class PaymentStatus(val cashPaymentStatus: CashPaymentStatus) : CashPaymentState()

    /**
     * Falls back to a default-constructed GeneralError when none is passed.
     */
    data class Error(val error: GeneralError = GeneralError()) : CashPaymentState()
}
