package com.mirodor.flagship.account.ui

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState
import com.mirodor.flagship.payment.model.VisiblePaymentMethod

/**
 * A lapsed account's payment: the client token or saved methods to pay with, and the outcome.
 */
sealed class LapsedUiModel : MessageState() {
    object Idle : LapsedUiModel()
    object Loading : LapsedUiModel()
    object NoAccount : LapsedUiModel()

    data class Error(val error: GeneralError = GeneralError()) : LapsedUiModel()

    data class ClientTokenReady(val clientToken: String, val requestCode: Int) : LapsedUiModel()

    data class PaymentMethodsLoaded(
        val paymentMethods: List<VisiblePaymentMethod>,
        val requestCode: Int,
        val enableNewPaymentMethod: Boolean = false
    ) : LapsedUiModel()
}
