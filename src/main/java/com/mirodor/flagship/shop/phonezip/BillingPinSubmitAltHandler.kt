/*
 * Copies the account number, billing PIN, ZIP code and phone number from the screen's text fields
 * into the action's params. It then submits the action together with the response through the
 * screen's view model, and finally clears input errors. It acts as a two-view callback, but it
 * ignores both View arguments and reads the fields from screen.requireView().
 */
package com.mirodor.flagship.shop.phonezip

import android.view.View
import com.google.android.material.textfield.TextInputEditText
import com.mirodor.flagship.R
import com.mirodor.flagship.core.model.NAFAction
import com.mirodor.flagship.core.model.NAFResponse

// Billing PIN submit alt handler
class BillingPinSubmitAltHandler(

    private val response: NAFResponse,

    private val action: NAFAction,

    private val billPaymentSetup: BillPaymentSetup) : (View, View) -> Unit
{
    override fun invoke(screenView: View, v: View)
    {
        val screen = billPaymentSetup.screen

        // The params are filled in before submitAction is called, so the submitted action carries
        // whatever text the fields hold at the moment of the tap.
        with(action) {
            with(params) {
                with(screen.requireView()) {
                    put("accountNum", findViewById<TextInputEditText>(R.id.accountNumberEdit).text.toString())

                    put("pin", findViewById<TextInputEditText>(R.id.billingPinEdit).text.toString())

                    put("zip", findViewById<TextInputEditText>(R.id.billingPinZipCodeEdit).text.toString())

                    // When the screen's accountNumber is null, the "carrier" key is sent as an
                    // empty string rather than left out.
                    put("carrier", screen.accountNumber ?: "")

                    put("mdn", findViewById<TextInputEditText>(R.id.phoneNumberEdit).text.toString())
                }
                // apply action
                screen.viewModel.submitAction(action, response)
            }
        }

        // clear error on inputs
        screen.clearInputErrors()
    }
}
