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
                requireView(screen).findViewById<NestedScrollView>(ViewIds.scrollview).scrollNestedToBottom()
                // The zip goes into the params only if an action resolves, but it is stored on the
                // screen either way.
                var action = (map["action"] as? Map<*, *>).toNAFActionRef()?.toAction((screen.page as? CarrierShopPage)?.actions)
                action?.params?.put("zip",requireView(screen).findViewById<TextInputEditText>(ViewIds.zipCodeEdit).text.toString())
                setZipCodeOf(screen, requireView(screen).findViewById<TextInputEditText>(ViewIds.zipCodeEdit).text.toString())
                bindSubmitActionOf(screen, action)
            }
            else -> {
                // An invalid zip shows the old continue button disabled when the page has a cta,
                // else the newer one. Area-code selection is hidden either way.
                when {
                    (screen.page as? CarrierShopPage)?.cta != null -> {
                        requireView(screen).findViewById<LoadingButton>(ViewIds.continueOldButton).showView()
                        requireView(screen).findViewById<LoadingButton>(ViewIds.continueOldButton).disable()
                    }
                    else -> {
                        requireView(screen).findViewById<LoadingButton>(ViewIds.continueButton).showView()
                        requireView(screen).findViewById<LoadingButton>(ViewIds.continueButton).disable()
                    }
                }
                hideAreaCodeSelectionOf(screen)
            }
        }
    }

}
