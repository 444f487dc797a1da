package com.mirodor.flagship.core.group.ui

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState

sealed class ThankState : MessageState() {
    object Idle : ThankState()
    object Loading : ThankState()
    /**
     * The default GeneralError lets callers signal failure without a specific cause.
     */
    data class Error(val error: GeneralError = GeneralError()) : ThankState()
}
