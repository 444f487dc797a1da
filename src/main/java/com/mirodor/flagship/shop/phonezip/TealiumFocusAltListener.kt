/*
 * A focus listener that sends a tracking event through the screen's trackEvent whenever the view
 * gains focus. It uses the event name and link type from the item's focusTracking.
 */
package com.mirodor.flagship.shop.phonezip

import android.view.View
import com.mirodor.flagship.account.model.WrapperItem

class TealiumFocusAltListener(

        private val item: WrapperItem,

        private val billPaymentSetup: BillPaymentSetup) : View.OnFocusChangeListener
{
    override fun onFocusChange(v: View, hasFocus: Boolean)
    {
        // just want behavior on focus, not lost focus
        if (v.hasFocus()) {
            // An item with no focusTracking sends nothing, and a null event name or link type is
            // sent as an empty string.
            item.focusTracking?.let { focusTracking ->
                billPaymentSetup.screen.trackEvent(tealiumEvent = focusTracking.tealium_event ?: "",
                        linkType = focusTracking.link_type ?: "")
            }
        }
    }
}
