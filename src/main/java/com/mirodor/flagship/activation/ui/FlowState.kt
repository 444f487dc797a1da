package com.mirodor.flagship.activation.ui

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.ui.MessageState

/**
 * FlowSuccess carries the NAFResponse. FlowError uses a default GeneralError() when no error is
 * supplied.
 */
sealed class FlowState : MessageState() {
    object Idle : FlowState()
    object Completed : FlowState()
    data class FlowSuccess(val response: NAFResponse) : FlowState()
    data class FlowError(val error: GeneralError = GeneralError()) : FlowState()
}
