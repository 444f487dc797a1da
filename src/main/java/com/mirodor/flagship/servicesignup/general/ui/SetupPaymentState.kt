/*
 * States the payment setup screen can be in: Empty, Idle, Error, a list of payment methods with a
 * request code, a client token, and Completed. Each one is a MessageState.
 */
package com.mirodor.flagship.servicesignup.general.ui

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState
import com.mirodor.flagship.payment.model.VisiblePaymentMethod

sealed class SetupPaymentState : MessageState() {
    object Empty : SetupPaymentState()
    data class Idle(val enableInput: Boolean = true) : SetupPaymentState()
    data class Error(val error: GeneralError = GeneralError()) : SetupPaymentState()
    data class PaymentMethods(val paymentMethods: List<VisiblePaymentMethod>, val requestCode: Int) : SetupPaymentState()
    data class ClientTokenInfo(val clientToken: String) : SetupPaymentState()
    object Completed : SetupPaymentState()
}
