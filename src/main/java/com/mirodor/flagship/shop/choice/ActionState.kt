/*
 * A sealed hierarchy of action states built on MessageState, so a `when` over it can cover every
 * case. The object variants carry no payload. The data-class variants carry a response, an error,
 * insurance availability with optional texts, or a list of unbundled insurance radio choices.
 */
package com.mirodor.flagship.shop.choice

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.ui.MessageState
import com.mirodor.flagship.shop.devicepdp.DevicePdpPage

sealed class ActionState: MessageState() {
    object Idle: ActionState()
    object Loading: ActionState()
    object Start : ActionState()
    object Reset : ActionState()
    /**
     * Without an argument, ErrorState and CtaErrorState carry a default GeneralError.
     */
    data class ErrorState(val error: GeneralError = GeneralError()): ActionState()
    data class SuccessActionState(val response: NAFResponse): ActionState()
    /**
     * Both posText and errMessage are nullable, so a success state may carry neither text.
     */
    data class InsuranceSuccess(val available: Boolean, val posText: String?, val errMessage: String?): ActionState()
    data class UnbundledInsuranceSuccess(val unbundledInsurence: List<DevicePdpPage.RadioChoice>): ActionState()
    data class CtaSuccessState(val response: NAFResponse): ActionState()
    object Cancelled: ActionState()
    data class CtaErrorState(val error: GeneralError = GeneralError()) : ActionState()
}
