/*
 * Handles a continue click by writing the zip code text and the screen's account number into the
 * given action's params, then submitting that action with the captured response.
 */
package com.mirodor.flagship.shop.phonezip

import android.view.View

import com.google.android.material.textfield.TextInputEditText
import com.mirodor.flagship.core.model.NAFAction
import com.mirodor.flagship.core.model.NAFResponse

import app.resources.values.ViewIds

class ZipContinueListener(
    private val response: NAFResponse,
    private val action: NAFAction,
    private val selection: CarrierShopPage.NumberSelection,
    private val screen: PhoneZipScreen
): (View, View) -> Unit{

    override fun invoke(parentView: View, childView: View) {
        action.params["zipcode"] = screen.requireView().findViewById<TextInputEditText>(
            ViewIds.zipCodeEdit).text.toString()
        // A null account number becomes an empty mdn.
        action.params["mdn"] = screen.accountNumber ?: ""
        screen.viewModel.submitAction(
            action,
            response
        )
    }

}
