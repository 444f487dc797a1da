/*
 * Registration screen states as a sealed MessageState: idle, completed, or an error holding a
 * GeneralError, a new one by default.
 */
package com.mirodor.flagship.registration.ui

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState

sealed class RegistrationState : MessageState() {
    object Idle : RegistrationState()
    object Completed : RegistrationState()
    data class Error(val error: GeneralError = GeneralError()) : RegistrationState()
}
