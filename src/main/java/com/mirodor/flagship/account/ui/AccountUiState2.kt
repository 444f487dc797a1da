package com.mirodor.flagship.account.ui

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState
import com.mirodor.flagship.payment.model.VisiblePaymentMethod
import com.mirodor.flagship.payment.ui.PaymentTypeText

/**
 * The default payment method of the account screen and of the gift payment screens.
 */
sealed class AccountUiState2 : MessageState() {
    object Initial : AccountUiState2()

    /**
     * Idle enables input unless told otherwise.
     */
    data class Idle(val enableInput: Boolean = true) : AccountUiState2()

    data class ClientTokenInfo(val clientToken: String, val requestCode: Int) : AccountUiState2()

    data class PaymentMethodInfo(val transformer: PaymentTypeText) : AccountUiState2()

    data class UpdateError(val transformer: PaymentTypeText, val error: GeneralError = GeneralError()) : AccountUiState2()

    data class PaymentMethods(
        val paymentMethods: List<VisiblePaymentMethod>,
        val requestCode: Int,
        val enableNewPaymentMethod: Boolean = false
    ) : AccountUiState2()
}
