/*
 * Screen message state that is either idle or carries a general error.
 */
package com.mirodor.flagship.ice.ui

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState

sealed class ErrorState : MessageState() {
    data class Error(val error: GeneralError = GeneralError()): ErrorState()
    object Idle: ErrorState()
}
