/*
 * Lists the states a cart screen can report: idle, reset, separate loading, success and error
 * states for the info fetch and for call-to-action requests, and a tracking event with a name and
 * link type.
 */
package cart.ui

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.ui.MessageState

sealed class CartUiState : MessageState() {
    object Idle : CartUiState()
    object InfoLoading : CartUiState()
    object CtaLoading : CartUiState()
    data class InfoSuccess(val response: NAFResponse) : CartUiState()
    /**
     * The error defaults to a fresh GeneralError, so InfoError() can be emitted with no detail.
     */
    data class InfoError(val error: GeneralError = GeneralError()) : CartUiState()
    data class CtaError(val error: GeneralError) : CartUiState()
    data class CtaSuccess(val response: NAFResponse) : CartUiState()
    data class Tracking(val tealiumEvent: String, val linkType: String) : CartUiState()
    object Reset : CartUiState()
}
