/*
 * Loading, Success and Error states for a template request; each is a MessageState, and Error
 * defaults to a newly built GeneralError.
 */
package com.mirodor.flagship.core.ui.dialog

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.ui.MessageState

/**
 * The state of a NAF response.
 */
sealed class TemplateState : MessageState() {
    data class Success(val response: NAFResponse) : TemplateState()
    object Loading : TemplateState()
    data class Error(val error: GeneralError = GeneralError()) : TemplateState()
}
