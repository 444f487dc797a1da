/*
 * A closed set of registration confirmation states, each usable as FlowTemplateContent.
 */
package com.mirodor.flagship.registration.ui

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.FlowTemplateContent

sealed class RegistrationConfirmationUiModel : FlowTemplateContent() {

    data class RegistrationInformation(val email: String) : RegistrationConfirmationUiModel()

    object EmailInUse : RegistrationConfirmationUiModel()

    data class RegistrationEmailInfo(
        val isEmailRegistered: Boolean,
    ) : RegistrationConfirmationUiModel()

    object Loading : RegistrationConfirmationUiModel()

    /**
     * Built with no argument, Error carries a default GeneralError.
     */
    data class Error(
        val error: GeneralError = GeneralError(),
    ) : RegistrationConfirmationUiModel()
}
