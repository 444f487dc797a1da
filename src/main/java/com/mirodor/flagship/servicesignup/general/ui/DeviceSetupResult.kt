/*
 * Sealed family of message states for a device setup outcome: success with device info and id, an
 * error with the id and a default general error, plus dismissed and idle.
 */
package com.mirodor.flagship.servicesignup.general.ui

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState
import com.mirodor.flagship.servicesignup.general.model.DeviceInfo

sealed class DeviceSetupResult : MessageState(){
    data class Success(
        val deviceInfo: DeviceInfo,
        val deviceId: String
    ) : DeviceSetupResult()

    data class Error(
        val error: GeneralError = GeneralError(),
        val deviceId: String
    ) : DeviceSetupResult()

    object Dismissed : DeviceSetupResult()
    object Idle : DeviceSetupResult()
}
