/*
 * States of an opt-in update: in progress, succeeded, or failed with a GeneralError that defaults
 * to a new one.
 */
package com.mirodor.flagship.account.ui

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState

sealed class OptInUpdateUiState: MessageState() {
    object UpdateInProgressState: OptInUpdateUiState()
    object UpdateSuccessState: OptInUpdateUiState()
    data class Error(val error: GeneralError = GeneralError()): OptInUpdateUiState()
}
