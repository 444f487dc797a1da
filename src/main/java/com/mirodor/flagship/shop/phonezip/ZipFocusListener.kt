/*
 * Sends a tracking event when the view gains focus, reading tealiumEvent and linkLocation from the
 * map's focusTracking entry and sending empty strings for missing values.
 */
package com.mirodor.flagship.shop.phonezip

import android.view.View

class ZipFocusListener(
    private val map: Map<*,*>,
    private val screen: PhoneZipScreen
): View.OnFocusChangeListener{

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (v.hasFocus()) {
            (map["focusTracking"] as Map<*,*>).let { tracking ->
                screen.trackEvent(tealiumEvent = tracking["tealiumEvent"] as String? ?: "", linkLocation = tracking["linkLocation"] as String? ?: "")
            }
        }
    }

}
