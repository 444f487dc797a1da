/*
 * The request states the reset screen renders. Only Error carries data, and it defaults to a
 * freshly constructed GeneralError.
 */
package com.mirodor.flagship.resetpassword.ui

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState

sealed class ResetPasswordUiModel : MessageState() {
    object Idle : ResetPasswordUiModel()
    object Loading : ResetPasswordUiModel()
    object Success : ResetPasswordUiModel()
    data class Error(val error: GeneralError = GeneralError()) : ResetPasswordUiModel()
}
