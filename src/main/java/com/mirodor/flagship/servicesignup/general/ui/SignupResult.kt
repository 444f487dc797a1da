/*
 * Signup request states: Loading, Error with a GeneralError that defaults to a new one, or Success
 * holding the NAFResponse.
 */
package com.mirodor.flagship.servicesignup.general.ui

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.ui.MessageState

sealed class SignupResult : MessageState() {
    object Loading : SignupResult()
    data class Error(val error: GeneralError = GeneralError()) : SignupResult()
    data class Success(val response: NAFResponse) : SignupResult()
}
