package com.mirodor.flagship.shop.choice

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.ui.MessageState
import com.mirodor.flagship.shop.devicepdp.DevicePdpPage

/**
 * Sealed, so a when over these states can cover every case without an else.
 */
sealed class ActionState: MessageState() {
    object Idle: ActionState()
    object Loading: ActionState()
    object Start : ActionState()
    object Reset : ActionState()
    /**
     * Without an argument, Error and CtaError carry a default GeneralError.
     */
    data class Error(val error: GeneralError = GeneralError()): ActionState()
    data class SuccessAction(val response: NAFResponse): ActionState()
    data class SuccessInsurance(val available: Boolean, val posText: String?, val errMessage: String?): ActionState()
    data class SuccessUnBundledInsurance(val unbundledInsurence: List<DevicePdpPage.RadioChoice>): ActionState()
    data class CtaSuccess(val response: NAFResponse): ActionState()
    object Cancelled: ActionState()
    data class CtaError(val error: GeneralError = GeneralError()) : ActionState()
}
