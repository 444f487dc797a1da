/*
 * Handles each validity result for the phone number input. A valid result scrolls to the bottom,
 * resolves the map's action entry against the CarrierShopPage actions, adds the phone field text
 * as mdn and passes the action to bindSubmitAction. An invalid result hides the carrier layout,
 * clears billing fields and disables the continue control the page uses.
 */
package com.mirodor.flagship.shop.phonezip

import android.widget.LinearLayout

import androidx.core.widget.NestedScrollView

import com.google.android.material.textfield.TextInputEditText
import com.mirodor.flagship.core.model.toNAFActionRef
import com.mirodor.flagship.core.ui.LoadingButton
import com.mirodor.flagship.core.util.hideView
import com.mirodor.flagship.core.util.scrollNestedToBottom
import com.mirodor.flagship.core.util.showView

import app.resources.values.ViewIds

import io.reactivex.functions.Consumer

class PhoneSubmitObserver(
    private val map: Map<*, *>,
    private val screen: PhoneZipScreen
) : Consumer<Boolean> {

    override fun accept(valid: Boolean) {
        when {
            valid -> {
                screen.requireView().findViewById<NestedScrollView>(ViewIds.scrollview).scrollNestedToBottom()
                // A missing or unresolvable action entry leaves action null, so the mdn put is
                // skipped and bindSubmitAction receives null.
                var action = (map["action"] as? Map<*, *>).toNAFActionRef()?.toAction((screen.page as? CarrierShopPage)?.actions)
                action?.params?.put(
                    "mdn",
                    screen.requireView().findViewById<TextInputEditText>(ViewIds.phoneNumberEdit).text.toString()
                )
                screen.bindSubmitAction(action)
            }
            else -> {
                screen.requireView().findViewById<LinearLayout>(ViewIds.carrierLayout).hideView()
                screen.clearBillingFields()
                when {
                    (screen.page as? CarrierShopPage)?.bottomItems.isNullOrEmpty() == true -> {
                        screen.requireView().findViewById<LoadingButton>(ViewIds.continueOldButton).disable()
                        screen.requireView().findViewById<LoadingButton>(ViewIds.ctaPortInSubmit).hideView()
                    }
                    else -> {
                        screen.requireView().findViewById<LoadingButton>(ViewIds.continueButton).showView()
                        screen.requireView().findViewById<LoadingButton>(ViewIds.continueButton).disable()
                    }
                }
            }
        }
    }
}
