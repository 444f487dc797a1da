/*
 * Defines the verification states: an initial state, an error state with a default error, and a
 * state carrying whether verification passed.
 */
package com.mirodor.flagship.ice.ui

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState

sealed class VerificationUiModel : MessageState() {
    object Initial : VerificationUiModel()

    data class VerificationError(val error: GeneralError = GeneralError()) : VerificationUiModel()

    data class VerificationState(
        val isVerified: Boolean
    ) : VerificationUiModel()
}
