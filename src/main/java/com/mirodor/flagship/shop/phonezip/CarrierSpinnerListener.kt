/*
 * Handles choices in the carrier selection spinner by storing the chosen item's value as the
 * screen's account number and enabling the matching submit control. It handles two layouts. When
 * the CarrierShopPage has bottom items, the continue button replaces the new-number submit button
 * and gets a ContinueClickListener bound to this listener. Otherwise only the submit button's
 * enabled state changes. Each selection first disables the active button, so an item with a null
 * value leaves that button disabled and keeps the account number an earlier selection stored.
 */
package com.mirodor.flagship.shop.phonezip

import android.view.View
import android.widget.AdapterView
import android.widget.Spinner

import androidx.core.widget.NestedScrollView

import com.mirodor.flagship.core.ui.DropDownSpinnerAdapter
import com.mirodor.flagship.core.ui.LoadingButton
import com.mirodor.flagship.core.ui.SpinnerItem
import com.mirodor.flagship.core.util.hideView
import com.mirodor.flagship.core.util.scrollNestedToBottom
import com.mirodor.flagship.core.util.showView

import app.resources.values.ViewIds

class CarrierSpinnerListener(
    private val selection: CarrierShopPage.NumberSelection, val screen: PhoneZipScreen
): AdapterView.OnItemSelectedListener{

    /**
     * The adapter's selectedPosition is updated before the item is checked, so it changes even
     * when the item is not a SpinnerItem.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        (screen.requireView().findViewById<Spinner>(
            ViewIds.carrierSelectionSpinner
        ).adapter as? DropDownSpinnerAdapter)?.selectedPosition = position
        (parent?.getItemAtPosition(position) as? SpinnerItem)?.let {
            // With bottom items the continue button takes the place of the submit button
            if ((screen.page as? CarrierShopPage)?.bottomItems?.isNotEmpty() == true) {
                screen.requireView().findViewById<LoadingButton>(ViewIds.newPhoneNumberSubmit).hideView()
                screen.requireView().findViewById<LoadingButton>(ViewIds.continueButton).isEnabled = false
                // Returning here leaves the continue button disabled, and this call does not show
                // it.
                if (it.value == null) return
                screen.accountNumber = it.value.toString()
                screen.requireView().findViewById<LoadingButton>(ViewIds.continueButton).showView()
                screen.requireView().findViewById<LoadingButton>(ViewIds.continueButton).isEnabled = true
                // The click handler is bound only when the screen has a response; otherwise
                // continue is enabled but does nothing.
                screen.response?.let { response ->
                    screen.requireView().findViewById<LoadingButton>(ViewIds.continueButton).throttleClicks(
                        screen.schedulerProvider,
                        ContinueClickListener(response, this)
                    )
                }
                // Only the bottom-items path scrolls, after the continue button is shown; the
                // return below skips the plain submit-button path.
                screen.requireView().findViewById<NestedScrollView>(ViewIds.scrollview).scrollNestedToBottom()
                return
            }
            screen.requireView().findViewById<LoadingButton>(ViewIds.newPhoneNumberSubmit).isEnabled = false
            if (it.value == null) return
            screen.accountNumber = it.value.toString()
            screen.requireView().findViewById<LoadingButton>(ViewIds.newPhoneNumberSubmit).isEnabled = true
        }
    }

    /**
     * Applies the same per-layout choice as onItemSelected, but here the continue button is shown
     * while disabled and no account number is changed.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {
        if (screen.page?.bottomItems?.isNotEmpty() == true) {
            screen.requireView().findViewById<LoadingButton>(ViewIds.newPhoneNumberSubmit).hideView()
            screen.requireView().findViewById<LoadingButton>(ViewIds.continueButton).showView()
            screen.requireView().findViewById<LoadingButton>(ViewIds.continueButton).isEnabled = false
        } else
            screen.requireView().findViewById<LoadingButton>(ViewIds.newPhoneNumberSubmit).isEnabled = false

    }

}
