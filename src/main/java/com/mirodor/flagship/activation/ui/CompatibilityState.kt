package com.mirodor.flagship.activation.ui

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState

/**
 * Result of the device compatibility check; Error falls back to GeneralError() when no detail is
 * given.
 */
sealed class CompatibilityState : MessageState() {
    data class CompatibilityCheckRequired(
        val checkrequired: Boolean,
        val message: String,
        val url: String
    ) : CompatibilityState()

    data class Error(
        val error: GeneralError = GeneralError()
    ) : CompatibilityState()
}
