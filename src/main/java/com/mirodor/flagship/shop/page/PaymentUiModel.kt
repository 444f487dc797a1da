/*
 * Screen states that PaymentViewModel pushes through its uiModel stream. Objects stand for
 * progress and completion, and data classes carry a response, an error or a resource id.
 */
package com.mirodor.flagship.shop.page

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.ui.MessageState

sealed class PaymentUiModel : MessageState() {
    object Loading : PaymentUiModel()
    object Processing : PaymentUiModel()
    data class CtaSuccess(val response: NAFResponse) : PaymentUiModel()
    /**
     * CtaError and Error fall back to a default-constructed GeneralError when none is passed.
     */
    data class CtaError(val error: GeneralError = GeneralError()) : PaymentUiModel()
    data class Error(val error: GeneralError = GeneralError()) : PaymentUiModel()
    data class WalletPaymentCalls(val response: NAFResponse) : PaymentUiModel()
    data class PaymentMethodUpdateSuccess (val resourceId: Int) : PaymentUiModel()
    object Completed: PaymentUiModel()
}
