/*
 * Handles a continue click by copying the zip code text and the account number into the params of
 * the screen's shared newMDNSubmitNAFAction, then submitting it with the captured response.
 */
package com.mirodor.flagship.shop.phonezip

import android.view.View

import com.google.android.material.textfield.TextInputEditText
import com.mirodor.flagship.core.model.NAFResponse

import app.resources.values.ViewIds

class ContinueClickListener(
    private val response: NAFResponse,
    private val listener: CarrierSpinnerListener
): (View, View) -> Unit{

    override fun invoke(parentView: View, childView: View) {
        listener.screen.newMDNSubmitNAFAction.params["zipcode"] =
            listener.screen.requireView().findViewById<TextInputEditText>(ViewIds.zipCodeEdit).text.toString()
        // A null account number is sent as an empty mdn instead of being left out.
        listener.screen.newMDNSubmitNAFAction.params["mdn"] = listener.screen.accountNumber ?: ""
        listener.screen.viewModel.submitAction(
            listener.screen.newMDNSubmitNAFAction,
            response
        )
    }

}
