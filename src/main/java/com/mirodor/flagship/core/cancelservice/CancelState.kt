/*
 * Outcomes of a cancel-service request for the UI; Error holds a GeneralError, default-constructed
 * when none is given.
 */
package com.mirodor.flagship.core.cancelservice

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState

sealed class CancelState : MessageState() {
    object LoadingState : CancelState()
    object IdleState : CancelState()
    object SuccessState : CancelState()
    data class Error(val error: GeneralError = GeneralError()) : CancelState()
}
