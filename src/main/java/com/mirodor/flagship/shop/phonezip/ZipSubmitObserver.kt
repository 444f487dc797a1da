/*
 * Handles each validity result for the zip code input. A valid result scrolls to the bottom,
 * resolves the map's action entry against the CarrierShopPage actions, stores the field text as
 * the zip param and as screen.zipCode, then binds the action. An invalid result shows and disables
 * one continue control and hides the area code selection.
 */
package com.mirodor.flagship.shop.phonezip

import androidx.core.widget.NestedScrollView

import com.google.android.material.textfield.TextInputEditText
import com.mirodor.flagship.core.model.toNAFActionRef
import com.mirodor.flagship.core.ui.LoadingButton
import com.mirodor.flagship.core.util.scrollNestedToBottom
import com.mirodor.flagship.core.util.showView

import app.resources.values.ViewIds

import io.reactivex.functions.Consumer

class ZipSubmitObserver(
    private val map: Map<*, *>,
    private val screen: PhoneZipScreen
): Consumer<Boolean>{

    override fun accept(valid: Boolean) {
        when {
            valid -> {
                screen.requireView().findViewById<NestedScrollView>(ViewIds.scrollview).scrollNestedToBottom()
                // A missing or unresolvable action leaves action null, so no zip param is set;
                // screen.zipCode is still updated and bindSubmitAction receives null.
                var action = (map["action"] as? Map<*, *>).toNAFActionRef()?.toAction((screen.page as? CarrierShopPage)?.actions)
                action?.params?.put("zip",screen.requireView().findViewById<TextInputEditText>(ViewIds.zipCodeEdit).text.toString())
                screen.zipCode = screen.requireView().findViewById<TextInputEditText>(ViewIds.zipCodeEdit).text.toString()
                screen.bindSubmitAction(action)
            }
            else -> {
                // A page with a cta uses the old continue button; any other page, including one
                // that is not a CarrierShopPage, uses the continue button.
                when {
                    (screen.page as? CarrierShopPage)?.cta != null -> {
                        screen.requireView().findViewById<LoadingButton>(ViewIds.continueOldButton).showView()
                        screen.requireView().findViewById<LoadingButton>(ViewIds.continueOldButton).disable()
                    }
                    else -> {
                        screen.requireView().findViewById<LoadingButton>(ViewIds.continueButton).showView()
                        screen.requireView().findViewById<LoadingButton>(ViewIds.continueButton).disable()
                    }
                }
                screen.hideAreaCodeSelection()
            }
        }
    }

}
