/*
 * Activation progress states for observers; the error state falls back to a default-built general
 * error when none is given.
 */
package com.mirodor.flagship.activation.ui

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState

sealed class ActivationState : MessageState() {
    class Started : ActivationState()
    class Completed : ActivationState()
    class Cancelled : ActivationState()

    data class ActivationError(val error: GeneralError = GeneralError()) : ActivationState()
}
