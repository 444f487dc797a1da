/*
 * Defines the closed set of events for the compatibility checker. They cover the user's choices of
 * platform, unlock answer, phone model and carrier, a dismissal, and the loading, success and
 * error stages of the call to action. Because the sealed class extends MessageState, each event
 * can go wherever a MessageState is expected.
 */
package com.mirodor.flagship.shop.unifiedcompatibilitychecker

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.ui.MessageState
import com.mirodor.flagship.servicesignup.general.model.DeviceInfo
import com.mirodor.flagship.servicesignup.general.model.DevicePlatform

sealed class CompatibilityEvent : MessageState() {
    data class DevicePlatformSelected(val devicePlatform: DevicePlatform) : CompatibilityEvent()
    data class PhoneUnlockedSelected(val phoneUnlocked: Answer = Answer.Idle) : CompatibilityEvent()
    /**
     * Null by default, so the event can be sent without a chosen model.
     */
    data class PhoneModelSelected(val phoneModel: String? = null) : CompatibilityEvent()
    data class CarrierModelSelected(val carrierModel: String? = null) : CompatibilityEvent()
    object Dismissed: CompatibilityEvent()
    data class CheckCompatibleCTASuccess(val deviceInfo: DeviceInfo) : CompatibilityEvent()
    data class CompatibleSuccess(val response: NAFResponse) : CompatibilityEvent()
    object CtaLoading : CompatibilityEvent()
    data class CtaError(val error: GeneralError = GeneralError()) : CompatibilityEvent()
}
