/*
 * States for email verification: idle, sending, a failure carrying a GeneralError that defaults to
 * GeneralError() when none is given, or the verified flag for an address.
 */
package com.mirodor.flagship.activation.ui

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState

sealed class EmailVerificationState : MessageState() {
    object Idle : EmailVerificationState()
    object Sending : EmailVerificationState()

    data class Error(
        val error: GeneralError = GeneralError()
    ) : EmailVerificationState()

    data class VerificationState (
        val email: String,
        val verified: Boolean
    ) : EmailVerificationState()
}
