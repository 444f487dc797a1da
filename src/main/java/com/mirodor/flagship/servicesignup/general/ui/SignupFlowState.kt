/*
 * Tracks a signup flow from idle through started to success, whose response may be null, or
 * failure, plus a forward navigation step carrying an optional cart status.
 */
package com.mirodor.flagship.servicesignup.general.ui

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.ui.MessageState
import com.mirodor.flagship.servicesignup.general.model.CartStatusForwardsNavigation

sealed class SignupFlowState : MessageState() {
    object Idle : SignupFlowState()
    object Started : SignupFlowState()
    data class FlowSuccess(val response: NAFResponse?) : SignupFlowState()
    data class FlowError(val error: GeneralError = GeneralError()) : SignupFlowState()
    /**
     * This has the same payload as FlowError but is a separate subtype, so handlers must match
     * each one on its own.
     */
    data class Error(val error: GeneralError = GeneralError()) : SignupFlowState()
    data class SignupFlowForwardsNavigation(val cartStatusNavigation: CartStatusForwardsNavigation? = null) : SignupFlowState()
}
