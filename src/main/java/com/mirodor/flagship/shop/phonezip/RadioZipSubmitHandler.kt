/*
 * Handles submitting a zip-bound radio choice. It hides the keyboard from the zip field and shows
 * the bottom layout only for a CarrierShopPage with both cancel and continue buttons. Then it
 * turns loading on and submits the resolved radio action through submitWithModuleMerge.
 */
package com.mirodor.flagship.shop.phonezip

import android.view.View
import android.widget.LinearLayout
import com.google.android.material.textfield.TextInputEditText
import com.mirodor.flagship.core.ui.LoadingButton
import com.mirodor.flagship.core.util.hideKeyboard
import com.mirodor.flagship.core.util.hideView
import com.mirodor.flagship.core.util.showView
import app.resources.ids.ViewIds

internal class RadioZipSubmitHandler(
    private val radio: CarrierShopPage.RadioSelection,
    private val screen: PhoneZipScreen
) : (View) -> Unit {
    override fun invoke(view: View) {
        screen.requireView().findViewById<TextInputEditText>(ViewIds.zipCodeEdit).hideKeyboard()

        when {
            screen.page is CarrierShopPage && (screen.page as CarrierShopPage).cancelButton != null &&
                    (screen.page as CarrierShopPage).continueButton != null -> {

                screen.requireView().findViewById<LinearLayout>(ViewIds.bottomLayout).showView()
            }
            else -> {
                screen.requireView().findViewById<LinearLayout>(ViewIds.bottomLayout).hideView()
            }
        }
        // Loading is switched on before the action is resolved. The submit below is skipped when
        // the action doesn't resolve or the screen has no response.
        screen.viewModel.setLoading(true)


        radio.action?.toAction((screen.page as? CarrierShopPage)?.actions)?.also { action ->
            screen.response?.also { response ->

                screen.viewModel.submitWithModuleMerge(action, response)


            }
        }
        // Shown after the submit call whichever path the steps above took.
        screen.requireView().findViewById<LoadingButton>(ViewIds.continueButton).showView()
    }
}
