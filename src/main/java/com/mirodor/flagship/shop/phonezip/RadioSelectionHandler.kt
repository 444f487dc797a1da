/*
 * Click handler for a radio option on the carrier page. It shows the bottom layout only when the
 * page is a CarrierShopPage with both cancelButton and continueButton set, and hides it otherwise.
 * It then resolves the radio's action against the page's actions and, if the screen has a
 * response, submits it via submitCtaAction.
 */
package com.mirodor.flagship.shop.phonezip

import android.view.View
import android.widget.LinearLayout
import com.mirodor.flagship.core.util.hideView
import com.mirodor.flagship.core.util.showView
import app.resources.ids.ViewIds

internal class RadioSelectionHandler(
    private val radio: CarrierShopPage.RadioSelection,
    private val screen: PhoneZipScreen
) : (View) -> Unit {
    override fun invoke(view: View) {
        when {
            screen.page is CarrierShopPage && (screen.page as CarrierShopPage).cancelButton != null &&
                    (screen.page as CarrierShopPage).continueButton != null -> {

                screen.requireView().findViewById<LinearLayout>(ViewIds.bottomLayout).showView()
            }
            else -> {
                screen.requireView().findViewById<LinearLayout>(ViewIds.bottomLayout).hideView()
            }
        }
        radio.action?.toAction((screen.page as? CarrierShopPage)?.actions)?.also { act ->
            screen.response?.also {
                screen.viewModel.submitCtaAction(act, it)
            }
        }
    }
}
