/*
 * States of the registration flow as a sealed MessageState hierarchy. Four objects with no
 * arguments mark stages of the flow. Data classes carry errors, NAF responses, a completed user or
 * the registration info. Error and InfoError default to a GeneralError built with no arguments,
 * while CtaError defaults to null.
 */
package com.mirodor.flagship.shop.registration

import app.registration.model.RegistrationInfo
import com.mirodor.flagship.account.model.User
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.ui.MessageState

sealed class RegistrationState : MessageState() {

    object Initial : RegistrationState()
    object Finished : RegistrationState()
    object Reset : RegistrationState()
    object Dismissed : RegistrationState()

    data class Error(val error: GeneralError = GeneralError()) : RegistrationState()
    data class InfoError(val error: GeneralError = GeneralError()) : RegistrationState()
    data class CtaError(val error: GeneralError? = null) : RegistrationState()
    data class CtaSuccess(val response : NAFResponse) : RegistrationState()
    data class InfoSuccess(val response : NAFResponse) : RegistrationState()
    data class RegistrationComplete(val user: User? = null) : RegistrationState()
    data class RegistrationCompleteMoveToBoom(val response: NAFResponse? = null) : RegistrationState()
    data class RegistrationInformation(val info: RegistrationInfo) : RegistrationState()
}
