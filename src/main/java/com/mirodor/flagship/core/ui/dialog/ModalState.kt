/*
 * The result of a modal action call: Loading before the request, Success with the response, or
 * Error, which uses a default GeneralError.
 */
package com.mirodor.flagship.core.ui.dialog

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.ui.MessageState

sealed class ModalState : MessageState() {
    data class Success(val response: NAFResponse) : ModalState()
    object Loading : ModalState()
    data class Error(val error: GeneralError = GeneralError()) : ModalState()
}
