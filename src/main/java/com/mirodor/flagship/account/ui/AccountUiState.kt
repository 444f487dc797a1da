/*
 * Closed set of states for the account screen, each also a MessageState. States that carry no data
 * are singletons. States that carry errors, users or addresses are data classes, so they compare
 * by value.
 */
package com.mirodor.flagship.account.ui

import com.mirodor.flagship.account.model.AddressDetails
import com.mirodor.flagship.account.model.Addresses
import com.mirodor.flagship.account.model.User
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState

sealed class AccountUiState : MessageState() {
    object CompletedState : AccountUiState()
    /**
     * userReauthenticated lets the idle state tell whether a reauthentication has just finished.
     */
    data class IdleState(val userReauthenticated: Boolean) : AccountUiState()
    /**
     * Both fields have defaults, so LoadErrorState() alone means a generic error outside the
     * initial user load.
     */
    data class LoadErrorState(val error: GeneralError = GeneralError(), val fromInitialUserLoad: Boolean = false) : AccountUiState()
    object LoadingState : AccountUiState()
    object ReadyState : AccountUiState()
    data class ReauthErrorState(val error: GeneralError = GeneralError()) : AccountUiState()
    object ReauthRequiredState : AccountUiState()
    object ReauthPromptState : AccountUiState()
    object ReauthCancelledState : AccountUiState()
    /**
     * As a data class, two UserDataState values with the same user are unequal when fromUpdate differs;
     * it defaults to false.
     */
    data class UserDataState(val user: User, val accountTransformer: AccountInfoTransformer, val addresses: Addresses, val fromUpdate: Boolean = false) : AccountUiState()
    /**
     * Carries the user together with both addresses, so one state holds everything an address
     * update shows.
     */
    data class AddressUpdateState(val user: User, val serviceAddress: AddressDetails, val shippingAddress: AddressDetails) : AccountUiState()
    object SignedOutState: AccountUiState()
    object EmptyState: AccountUiState()
    object ReauthCompletedState: AccountUiState()
}
