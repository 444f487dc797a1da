/*
 * UI states of a termination request: initial, loading, an error carrying a GeneralError
 * (default-built if none is given), and success carrying the returned TerminationDateDTO.
 */
package com.mirodor.flagship.core.cancelservice

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.service.model.TerminationDateDTO
import com.mirodor.flagship.core.ui.MessageState

sealed class TerminationState : MessageState() {

    object Initial : TerminationState()

    object Loading : TerminationState()

    data class Error(
        val error: GeneralError = GeneralError()
    ) : TerminationState()

    data class Success(
        val terminationInfo: TerminationDateDTO
    ) : TerminationState()
}
