/*
 * Click handler that resolves the CTA's action and submits it as non-primary, so the view model
 * emits CtaDeclined first. A null anywhere skips the call.
 */
package com.mirodor.flagship.shop.phonezip

import android.view.View

class SecondaryActionListener(private val cta: CarrierShopPage.Cta2, private val screen: PhoneZipScreen) : Function2<View, View, Unit> {

    override fun invoke(parentView: View, childView: View) {
        cta.action?.toAction(screen.page?.actions)?.let { action ->
            screen.response?.let { response ->
                screen.viewModel.submitAction(action, response, false)
            }
        }
    }

}
