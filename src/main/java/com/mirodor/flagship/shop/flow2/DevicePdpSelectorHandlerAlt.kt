/*
 * Passes each selector change to the owner's applySelectorChange with the configure block's
 * tracking, in the same way as DevicePdpSelectorHandler, so non-String options arrive there as
 * null.
 */
package com.mirodor.flagship.shop.flow2

import android.content.Context
import com.mirodor.flagship.atomic.atoms.AtomSelector
import com.mirodor.flagship.shop.devicepdp.DevicePdpPage

internal class DevicePdpSelectorHandlerAlt(
        val configure: DevicePdpPage.Configure,
        val owner: SingleConfigFragment,
        context: Context
) : (AtomSelector, Any?) -> Unit {
    override fun invoke(selector: AtomSelector, option: Any?) {
        owner.applySelectorChange(selector, option as? String, configure.tracking)
    }
}
