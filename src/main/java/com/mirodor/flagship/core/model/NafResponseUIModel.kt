/*
 * UI states for a response: one shared Loading object, Success holding a NAFResponse, and Error
 * defaulting to a new GeneralError.
 */
package com.mirodor.flagship.core.model

import com.mirodor.flagship.core.ui.MessageState

sealed class NafResponseUIModel : MessageState() {
    object Loading : NafResponseUIModel()
    data class Success(val response: NAFResponse) : NafResponseUIModel()
    data class Error(val error: GeneralError = GeneralError()) : NafResponseUIModel()
}
