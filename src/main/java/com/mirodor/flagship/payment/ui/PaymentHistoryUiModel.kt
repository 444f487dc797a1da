/*
 * Screen states for the payment history. MessageState supplies the isRedelivered flag that the
 * screen checks on Error.
 */
package com.mirodor.flagship.payment.ui

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState
import com.mirodor.flagship.payment.model.MtxEventV2

internal sealed class PaymentHistoryUiModel : MessageState() {
    data class PaymentsInfo(
        val payments: List<MtxEventV2>,
        val linkRefundStatements: Boolean
    ) : PaymentHistoryUiModel()

    data class Error(val error: GeneralError = GeneralError()) : PaymentHistoryUiModel()

    object Loading : PaymentHistoryUiModel()
}
