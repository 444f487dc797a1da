/*
 * Message states for an autopay update: loading, a failure defaulting to GeneralError(), or the
 * resulting enabled flag.
 */
package com.mirodor.flagship.activation.ui

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState

sealed class AutopayUpdate : MessageState() {
    object Loading : AutopayUpdate()
    data class UpdateError(val error: GeneralError = GeneralError()) : AutopayUpdate()
    data class AutopayState(val enabled: Boolean) : AutopayUpdate()
}
