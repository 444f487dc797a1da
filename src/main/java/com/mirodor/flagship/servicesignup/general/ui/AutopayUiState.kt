/*
 * UI states for an autopay update: Loading, the resulting enabled flag, or Error, whose error
 * defaults to a freshly constructed GeneralError.
 */
package com.mirodor.flagship.servicesignup.general.ui

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState

/**
 * State for autopay status.
 */
sealed class AutopayUiState : MessageState() {
    object Loading : AutopayUiState()
    data class AutopayState(val enabled: Boolean) : AutopayUiState()
    data class Error(val error: GeneralError = GeneralError()) : AutopayUiState()
}
