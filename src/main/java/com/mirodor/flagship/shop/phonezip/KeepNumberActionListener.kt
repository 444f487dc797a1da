/*
 * Click handler that, only when the screen's number choice is KEEP_OLDNUMBER, resolves the CTA's
 * action against the page actions and submits it with module merging.
 */
package com.mirodor.flagship.shop.phonezip

import android.view.View

class KeepNumberActionListener(private val cta: CarrierShopPage.Cta2, private val screen: PhoneZipScreen) : Function2<View, View, Unit> {

    override fun invoke(parentView: View, childView: View) {
        if (screen.numberChoice == PhoneZipScreen.NumberChoice.KEEP_OLDNUMBER) {
            // A null action, unresolved action or missing screen response makes the click do
            // nothing.
            cta.action?.toAction(screen.page?.actions)?.let { action ->
                screen.response?.let { response ->
                    screen.viewModel.submitWithModuleMerge(action, response)
                }
            }
        }
    }

}
