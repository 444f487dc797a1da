/*
 * Defines the activation states the screen can show: a loading state, a success state carrying the
 * activation flag and customer state, and an error state with a default error.
 */
package com.mirodor.flagship.ice.ui

import com.mirodor.flagship.account.model.CustomerState
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState

/** Sealed class that represents the current activation state. */
sealed class ActivationUiModel : MessageState() {

    object Loading : ActivationUiModel()

    data class Success(val isActivated: Boolean, val customerState: CustomerState) : ActivationUiModel()

    data class ActivationError(val error: GeneralError = GeneralError()) : ActivationUiModel()
}
