package com.mirodor.flagship.account.ui

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState

/**
 * Outcome of a single request. Error falls back to a default GeneralError when none is given.
 */
sealed class ResponseUiState : MessageState() {
    object IdleState : ResponseUiState()
    data class Error(val error: GeneralError = GeneralError()) :
        ResponseUiState()

    object DismissedState : ResponseUiState()
    data class Success(val response: l.f0) : ResponseUiState()
}
