/*
 * Opt-in screen states: Loading and Idle, separate errors for reading and for updating the
 * setting, and OptInStateChanged carrying the new Boolean.
 */
package com.mirodor.flagship.account.ui

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState

sealed class OptInViewState : MessageState() {
    object Loading : OptInViewState()
    object Idle : OptInViewState()
    data class GetStateError(val error: GeneralError = GeneralError()) : OptInViewState()
    data class UpdateError(val error: GeneralError = GeneralError()) : OptInViewState()
    data class OptInStateChanged(val optInState: Boolean) : OptInViewState()
}
