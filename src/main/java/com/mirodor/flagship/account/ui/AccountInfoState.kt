/*
 * Screen states for account info: Loading, an Error that defaults to an empty GeneralError, or the
 * loaded AccountInfo.
 */
package com.mirodor.flagship.account.ui

import com.mirodor.flagship.account.model.Account
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState
import com.mirodor.flagship.payment.model.DueDate
import com.mirodor.flagship.payment.ui.PaymentTypeText

sealed class AccountInfoState : MessageState() {
    object Loading : AccountInfoState()
    data class Error(val error: GeneralError = GeneralError()) : AccountInfoState()
    /**
     * The account, due date and autopay flag may each be null. Only the payment type text is
     * required.
     */
    data class AccountInfo(
        val account: Account?,
        val dueDate: DueDate?,
        val isAutoPay: Boolean?,
        val paymentMethodTransformer: PaymentTypeText
    ) : AccountInfoState()
}
