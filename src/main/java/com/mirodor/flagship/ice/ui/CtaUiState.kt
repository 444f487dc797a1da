/*
 * Models a call-to-action's outcome as a closed set of MessageState values that observers can
 * handle with an exhaustive when; the success and error cases carry the response or the error as
 * data.
 */
package com.mirodor.flagship.ice.ui

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.ui.MessageState

sealed class CtaUiState : MessageState() {

    object Idle : CtaUiState()

    data class CtaSuccess(val response: NAFResponse) : CtaUiState()
    data class CtaError(val error: GeneralError) : CtaUiState()

    data class InfoSuccess private constructor(private var response: NAFResponse) : CtaUiState()

    data class Tracking private constructor(var tealiumEvent: String? = null, var linkType: String? = null) : CtaUiState()

    object Dismissed : CtaUiState()

}
