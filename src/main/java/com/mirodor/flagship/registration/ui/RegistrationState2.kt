/*
 * Sealed set of registration screen states: idle, loading, failure with a GeneralError,
 * completion, completion carrying an NAFResponse, and loaded registration details.
 */
package com.mirodor.flagship.registration.ui

import app.registration.model.RegistrationInfo
import com.mirodor.flagship.account.model.User
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.ui.MessageState

sealed class RegistrationState2 : MessageState() {
    object Idle : RegistrationState2()
    object Loading : RegistrationState2()
    data class Error(val error: GeneralError = GeneralError()) : RegistrationState2()
    /**
     * Because user is private, observers can match this state but cannot read the user from it; it
     * defaults to null.
     */
    data class RegistrationComplete(private val user: User? = null) : RegistrationState2()
    data class RegistrationCompleteMoveToBoom(val response: NAFResponse) : RegistrationState2()
    data class RegistrationInformation(val info: RegistrationInfo) : RegistrationState2()
}
