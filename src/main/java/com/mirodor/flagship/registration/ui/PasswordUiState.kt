/*
 * Defines the password screen's states: the stored password, a list of rule failures, or a single
 * valid marker.
 */
package com.mirodor.flagship.registration.ui

import com.mirodor.flagship.core.factories.PasswordError
import com.mirodor.flagship.core.ui.MessageState

sealed class PasswordUiState : MessageState() {
  data class PasswordState(val password: String) : PasswordUiState() {
    // Keeps the password out of string output
    override fun toString(): String = "RegistrationInformation(password=REDACTED)"
  }
  data class PasswordValidationErrors(val errors: List<PasswordError>) : PasswordUiState()
  /**
   * Carries no data, so one shared instance serves every valid result.
   */
  object PasswordValidState : PasswordUiState()
}
