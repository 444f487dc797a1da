/*
 * Sealed set of account screen states: loading, idle with a reauthentication flag, an error, or
 * loaded user data with its transformer and addresses.
 */
package com.mirodor.flagship.account.ui

import com.mirodor.flagship.account.model.Addresses
import com.mirodor.flagship.account.model.User
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState

internal sealed class AccountState : MessageState() {
    object Loading : AccountState()
    data class Idle(val userReauthenticated: Boolean) : AccountState()
    /**
     * fromInitialUserLoad is true when the first user fetch in AccountViewModel fails.
     */
    data class Error(val error: GeneralError = GeneralError(), val fromInitialUserLoad: Boolean = false) : AccountState()
    data class UserData(
        val user: User,
        val accountTransformer: AccountInfoTransformer,
        val addresses: Addresses,
        val fromUpdate: Boolean = false) : AccountState()
}
