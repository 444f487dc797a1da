/*
 * States for the flow screen. performAction emits Loading, then Success or Error.
 * performStandardAction emits Empty, then StandardSuccess or StandardError. Both error variants
 * default to a freshly constructed GeneralError.
 */
package app.seltanix

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.ui.MessageState

sealed class FlowState : MessageState() {
    object Idle : FlowState()
    data class Success(val response: NAFResponse) : FlowState()
    data class StandardSuccess(val response: NAFResponse) : FlowState()
    object Empty : FlowState()
    data class Error(val error: GeneralError = GeneralError()) : FlowState()
    data class StandardError(val error: GeneralError = GeneralError()) : FlowState()
    object Loading : FlowState()
}
