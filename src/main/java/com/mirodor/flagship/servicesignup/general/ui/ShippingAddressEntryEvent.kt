package com.mirodor.flagship.servicesignup.general.ui

import android.content.Intent
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState

sealed class ShippingAddressEntryEvent : MessageState() {
    /**
     * webViewIntent is mutable and nullable, so a WebView event can carry no intent.
     */
    data class WebView(var webViewIntent: Intent? = null) : ShippingAddressEntryEvent()
    data class Error(val error: GeneralError = GeneralError()) : ShippingAddressEntryEvent()
    object Empty : ShippingAddressEntryEvent()
}
