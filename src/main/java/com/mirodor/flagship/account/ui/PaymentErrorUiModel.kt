package com.mirodor.flagship.account.ui

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState
import com.mirodor.flagship.payment.model.VisiblePaymentMethod

/**
 * A failed payment's retry: the client token or saved methods to pay with, and the outcome.
 */
sealed class PaymentErrorUiModel : MessageState() {
    object Loading : PaymentErrorUiModel()
    object Done : PaymentErrorUiModel()

    data class Error(val error: GeneralError = GeneralError()) : PaymentErrorUiModel()

    data class ClientTokenReady(val clientToken: String, val requestCode: Int) : PaymentErrorUiModel()

    data class PaymentMethodsLoaded(val paymentMethods: List<VisiblePaymentMethod>, val requestCode: Int) : PaymentErrorUiModel()
}
