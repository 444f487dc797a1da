package com.mirodor.flagship.activation.ui

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState

/**
 * Result of the device compatibility check; CompatibilityError falls back to GeneralError() when no detail is
 * given.
 */
sealed class CompatibilityState : MessageState() {
    data class CompatibilityCheckRequired(
        val isCheckRequired: Boolean,
        val message: String,
        val url: String
    ) : CompatibilityState()

    data class CompatibilityError(
        val error: GeneralError = GeneralError()
    ) : CompatibilityState()
}
