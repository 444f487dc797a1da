/*
 * Two-view callback that ignores both views and has the zip view model perform the stored action
 * and response, passing the page only if it is a CarrierShopPage, else null.
 */
package com.mirodor.flagship.shop.phonezip

import android.view.View
import com.mirodor.flagship.core.model.NAFAction
import com.mirodor.flagship.core.model.NAFResponse

internal class ActionSubmitAltHandler(
    private val response: NAFResponse,
    private val action: NAFAction,
    private val screen: PhoneZipScreen
) : (View, View) -> Unit {
    override fun invoke(parentView: View, childView: View) {
        screen.viewModelZip.performAction(action, response, screen.page as? CarrierShopPage)
    }

}
