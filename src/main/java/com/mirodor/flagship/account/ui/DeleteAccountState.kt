/*
 * Tracks account deletion as dismissed, pending, confirmed or failed; Error needs no argument
 * because GeneralError has a no-argument default.
 */
package com.mirodor.flagship.account.ui

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState

sealed class DeleteAccountState : MessageState() {
    object Dismissed : DeleteAccountState()
    object Pending : DeleteAccountState()
    object Confirmed : DeleteAccountState()
    data class Error(val error: GeneralError = GeneralError()) : DeleteAccountState()
}
