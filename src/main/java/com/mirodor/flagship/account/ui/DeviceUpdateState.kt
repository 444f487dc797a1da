/*
 * Lists the states a device-update screen can be in, as a sealed hierarchy on MessageState, so a
 * when over it can cover each case. Stateless cases are singleton objects, and the rest carry
 * display data such as a tracking URL, a name, an address or an image URL.
 */
package com.mirodor.flagship.account.ui

import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState
import com.mirodor.flagship.order.model.OrderHoldReason
import com.mirodor.flagship.order.model.ShippingAddress

sealed class DeviceUpdateState : MessageState() {
    object InitialState : DeviceUpdateState()
    data class OrderOnWayWithShipping(val trackingUrl: String) :
        DeviceUpdateState()

    data class DeviceUpdate(val name: String, val colorStorage: String, val imageUrl: String) :
        DeviceUpdateState()

    data class ShippingAddressUpdate(val name: String, val address: ShippingAddress) :
        DeviceUpdateState()

    data class DeviceReceived(val condition: OrderHoldReason, val data: String?) :
        DeviceUpdateState()

    data class ReturnDevice(val deviceName: String) : DeviceUpdateState()
    data class DeviceLoanPaid(val deviceName: String) :
        DeviceUpdateState()

    object PendingState : DeviceUpdateState()
    object EmptyState : DeviceUpdateState()
    object CancelledState : DeviceUpdateState()
    object IdleState : DeviceUpdateState()
    /**
     * Built without arguments, it carries a default GeneralError.
     */
    data class Error(val error: GeneralError = GeneralError()) : DeviceUpdateState()
}
