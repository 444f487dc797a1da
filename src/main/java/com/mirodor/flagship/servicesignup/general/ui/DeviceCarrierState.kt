package com.mirodor.flagship.servicesignup.general.ui

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState

/**
 * Confirmed, Dismissed and Retry are singletons without data; the carrier list may be empty.
 */
sealed class DeviceCarrierState : MessageState() {
    data class DeviceCarrierList(val deviceCarrierList: List<String>) : DeviceCarrierState()
    data class DeviceCarrierError(val error: GeneralError = GeneralError()) : DeviceCarrierState()
    object Confirmed : DeviceCarrierState()
    object Dismissed : DeviceCarrierState()
    object Retry : DeviceCarrierState()
}
