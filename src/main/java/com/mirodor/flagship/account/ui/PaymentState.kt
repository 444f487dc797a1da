/*
 * Sealed payment screen states: an initial marker, a total balance held as a Double, or an error
 * with a default GeneralError.
 */
package com.mirodor.flagship.account.ui

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState

sealed class PaymentState : MessageState() {
    object Initial : PaymentState()
    data class PaymentBalance(val totalBalance: Double) : PaymentState()
    data class Error(val error: GeneralError = GeneralError()) : PaymentState()
}
