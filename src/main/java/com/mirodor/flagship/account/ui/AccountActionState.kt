/*
 * Models an account action's outcome as idle, done, or an error carrying a GeneralError.
 */
package com.mirodor.flagship.account.ui

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState

sealed class AccountActionState : MessageState() {
    object Idle : AccountActionState()
    object Done : AccountActionState()
    data class Error(val error: GeneralError = GeneralError()) : AccountActionState()
}
