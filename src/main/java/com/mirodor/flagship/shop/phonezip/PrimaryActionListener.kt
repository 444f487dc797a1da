/*
 * Click handler that resolves the CTA's action against the page's actions and submits it with the
 * current response through submitWithModuleMerge. A null anywhere skips the call.
 */
package com.mirodor.flagship.shop.phonezip

import android.view.View

class PrimaryActionListener(private val cta: CarrierShopPage.Cta2, private val screen: PhoneZipScreen) : Function2<View, View, Unit> {

    override fun invoke(parentView: View, childView: View) {
        cta.action?.toAction(screen.page?.actions)?.let { action ->
            screen.response?.let { response ->
                screen.viewModel.submitWithModuleMerge(action, response)
            }
        }
    }

}
