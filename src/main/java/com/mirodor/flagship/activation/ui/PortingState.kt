/*
 * Number-porting outcomes for the activation UI: not porting, port in progress, port complete, an
 * invalid-input case, or a general error. The in-progress and complete states also carry the
 * isColdSimUser flag along with the phone number.
 */
package com.mirodor.flagship.activation.ui

import com.mirodor.flagship.account.model.RetryInfo
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState

sealed class PortingState : MessageState() {
    data class UserNotPorting(val phoneNumber: String) : PortingState()
    data class PortInProgress(val phoneNumber: String, val isColdSimUser: Boolean) : PortingState()
    data class PortComplete(val phoneNumber: String, val isColdSimUser: Boolean) : PortingState()

    /**
     * This nested sealed group lets observers match every invalid-input case at once. Each
     * rejected field carries retry info, which defaults to a default-built RetryInfo, while
     * UnknownInput carries nothing.
     */
    sealed class InvalidInput : PortingState() {
        data class InvalidMdn(val phoneNumber: String, val retryInfo: RetryInfo = RetryInfo()): InvalidInput()
        data class InvalidAccountNumber(val retryInfo: RetryInfo = RetryInfo()): InvalidInput()
        data class InvalidPinNumber(val retryInfo: RetryInfo = RetryInfo()): InvalidInput()
        data class InvalidZipCode(val retryInfo: RetryInfo = RetryInfo()): InvalidInput()
        object UnknownInput: InvalidInput()
    }

    data class PortingError(val error: GeneralError = GeneralError()) : PortingState()
}
