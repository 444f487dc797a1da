/*
 * UI state for verification: idle, a verified or unverified result, or an error with a default
 * GeneralError.
 */
package com.mirodor.flagship.core.ui

import com.mirodor.flagship.core.model.GeneralError

sealed class VerificationUiState : MessageState() {

    data class VerificationState(val verified: Boolean) : VerificationUiState()

    object IdleState : VerificationUiState()

    data class Error(val error: GeneralError = GeneralError()) : VerificationUiState()
}
