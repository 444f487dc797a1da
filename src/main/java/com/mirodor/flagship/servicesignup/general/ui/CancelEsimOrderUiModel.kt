/*
 * Sealed set of states for the cancel-order screen: success carrying a NAFResponse, a loading
 * marker, or an error that defaults to a new GeneralError.
 */
package com.mirodor.flagship.servicesignup.general.ui

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.ui.MessageState

sealed class CancelEsimOrderUiModel : MessageState() {

    data class Success(val response: NAFResponse) : CancelEsimOrderUiModel()
    object LoadingUiModel : CancelEsimOrderUiModel()
    data class Error(val error: GeneralError = GeneralError()) : CancelEsimOrderUiModel()
}
