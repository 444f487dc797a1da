/*
 * The states an account screen can show: an error (a default GeneralError if none is given), a
 * successful NAFResponse with an account-screen flag, or empty.
 */
package com.mirodor.flagship.account.ui

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.ui.MessageState

sealed class ViewState : MessageState() {
    data class Error(val error: GeneralError = GeneralError()) : ViewState()
    data class Success(
        val response: NAFResponse,
        val isAccountScreen: Boolean
    ) : ViewState()
    object EmptyState : ViewState()
}
