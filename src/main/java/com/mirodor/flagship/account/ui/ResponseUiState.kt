package com.mirodor.flagship.account.ui

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState

/**
 * Outcome of a single request. ErrorState falls back to a default GeneralError when none is given.
 */
sealed class ResponseUiState : MessageState() {
    object IdleState : ResponseUiState()
    data class ErrorState(val error: GeneralError = GeneralError()) :
        ResponseUiState()

    object DismissedState : ResponseUiState()
    data class SuccessState(val response: okhttp3.ResponseBody) : ResponseUiState()
}
