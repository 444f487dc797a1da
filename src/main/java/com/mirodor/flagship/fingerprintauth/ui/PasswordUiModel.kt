/*
 * The two outcomes reauthenticate publishes: a confirmed password, or an error carrying a
 * GeneralError.
 */
package com.mirodor.flagship.fingerprintauth.ui

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState

sealed class PasswordUiModel : MessageState() {
  object PasswordValid : PasswordUiModel()
  data class PasswordError(val error: GeneralError = GeneralError()) : PasswordUiModel()
}
