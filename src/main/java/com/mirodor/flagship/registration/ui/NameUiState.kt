/*
 * Defines the name screen's state, carrying the stored first and last name.
 */
package com.mirodor.flagship.registration.ui

import com.mirodor.flagship.core.ui.MessageState

sealed class NameUiState : MessageState() {
  data class RegistrationInformation(val firstName: String, val lastName: String) : NameUiState()
}
