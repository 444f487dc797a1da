/*
 * Sends a tracking event through the BillPaymentSetup's screen when the view gains focus, using
 * the WrapperItem's focusTracking values; items without focusTracking send nothing.
 */
package com.mirodor.flagship.shop.phonezip

import android.view.View

import com.mirodor.flagship.account.model.WrapperItem

class WrapperFocusListener(
    private val item: WrapperItem,
    private val setup: BillPaymentSetup
): View.OnFocusChangeListener {

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (v.hasFocus()) {
            item.focusTracking?.let {
                setup.screen.trackEvent(tealiumEvent = it.tealium_event ?: "", linkLocation = it.link_type ?: "")
            }
        }
    }

}
