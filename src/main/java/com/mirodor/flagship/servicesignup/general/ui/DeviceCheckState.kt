/*
 * Models a device check as an initial state, a result carrying a compatibility flag, state text
 * and message, or an error.
 */
package com.mirodor.flagship.servicesignup.general.ui

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState

sealed class DeviceCheckState : MessageState() {
    object Initial : DeviceCheckState()
    data class DeviceCheckResult(val isCompatible: Boolean, val compatableState: String, val message: String) : DeviceCheckState()
    data class DeviceCheckError(val error: GeneralError = GeneralError()) : DeviceCheckState()
}
