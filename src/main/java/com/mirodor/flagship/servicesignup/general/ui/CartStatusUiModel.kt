/*
 * Cart outcomes a view can show; NewDeviceChosen's name is null when no handset item exists.
 */
package com.mirodor.flagship.servicesignup.general.ui

import com.mirodor.flagship.core.ui.MessageState

sealed class CartStatusUiModel : MessageState() {
    object ByodChosen : CartStatusUiModel()
    data class NewDeviceChosen(val deviceName: String?) : CartStatusUiModel()
    object NoCartInfo : CartStatusUiModel()
}
