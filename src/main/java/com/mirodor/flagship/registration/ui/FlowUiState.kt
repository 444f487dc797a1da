/*
 * Sealed set of states a screen observes while a flow action runs: loading, idle, success carrying
 * its response, or a failure carrying a GeneralError.
 */
package com.mirodor.flagship.registration.ui

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.ui.MessageState

sealed class FlowUiState : MessageState() {
    object Loading : FlowUiState()
    data class Error(val error: GeneralError = GeneralError()) : FlowUiState()
    object Idle : FlowUiState()
    data class FlowSuccess(val response: NAFResponse) : FlowUiState()
    /**
     * With no cause given, this holds a newly built default GeneralError.
     */
    data class FlowError(val error: GeneralError = GeneralError()) : FlowUiState()
}
