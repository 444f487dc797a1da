package com.mirodor.flagship.shop.phonezip

import android.view.View

class FocusTrackingListener(
    private val selection: CarrierShopPage.NumberSelection,
    private val screen: PhoneZipScreen
): View.OnFocusChangeListener{

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        // Tracks only when focusTracking is set; missing event or link values are sent as empty
        // strings.
        if (v.hasFocus()) {
            selection.focusTracking?.let {
                screen.trackEvent(tealiumEvent = it.tealium_event ?: "", linkLocation = it.link_type ?: "")
            }
        }
    }
}
