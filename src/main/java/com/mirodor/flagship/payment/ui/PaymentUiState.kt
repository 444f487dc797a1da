/*
 * The states a payment screen can be in: loading, failure with a GeneralError, and successful
 * removal, each a MessageState subtype.
 */
package com.mirodor.flagship.payment.ui

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState

sealed class PaymentUiState constructor(): MessageState() {
    object LoadingState: PaymentUiState()
    data class FailureState constructor(val error: GeneralError = GeneralError()): PaymentUiState() {
        override fun toString(): String = "Error(error=$error)"
    }
    object RemovePaymentSuccess: PaymentUiState()
}
