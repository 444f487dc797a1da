/*
 * Forwards a selector change to the owner fragment together with the configure block's tracking,
 * and an option that is not a String is passed on as null.
 */
package com.mirodor.flagship.shop.flow2

import android.content.Context
import com.mirodor.flagship.atomic.atoms.AtomSelector
import com.mirodor.flagship.shop.devicepdp.DevicePdpPage

internal class DevicePdpSelectorHandler(
        val configure: DevicePdpPage.Configure,
        val owner: SingleConfigFragment,
        context: Context
) : (AtomSelector, Any?) -> Unit {
    override fun invoke(selector: AtomSelector, option: Any?) {
        owner.applySelectorChange(selector, option as? String, configure.tracking)
    }
}
