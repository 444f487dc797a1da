/*
 * States the access-code screen renders: loading, the loaded details, or an error whose
 * GeneralError defaults to a fresh instance.
 */
package com.mirodor.flagship.payment.ui.accesscode

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState
import com.mirodor.flagship.payment.model.AccessCodeDetails

sealed class AccessCodeUiState : MessageState() {
    object Loading : AccessCodeUiState()
    data class AccessCode(val accessCode: AccessCodeDetails) : AccessCodeUiState()
    data class Error(val error: GeneralError = GeneralError()) : AccessCodeUiState()
}
