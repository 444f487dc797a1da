/*
 * Lists the states of a wallet flow screen, covering pending, call results, errors, cache hits,
 * payment method updates and dismissal.
 */
package com.mirodor.flagship.ice.ui

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.ui.MessageState

sealed class WalletFlowState : MessageState(){
    object Pending: WalletFlowState()
    data class CtaSuccess(val response: NAFResponse): WalletFlowState()
    data class CtaError(val error: GeneralError = GeneralError()): WalletFlowState()
    data class Error(val error: GeneralError = GeneralError()): WalletFlowState()
    object CacheHit: WalletFlowState()
    /**
     * The overridden toString prints only the resource id, replacing the data class default.
     */
    data class PaymentMethodUpdateSuccess(val resourceId: Int): WalletFlowState() {
        override fun toString(): String {
            return "PaymentMethodUpdateSuccess(resouceId=$resourceId)"
        }
    }
    data class WalletPaymentCalls(val response: NAFResponse): WalletFlowState()
    object Dismissed: WalletFlowState()
}
