/*
 * Modal step for the shipping address entry activity. It returns the current address as the result
 * and finishes the activity. injectView calls the activity's navigateBackSuper, and back-press
 * handling answers with whether the current address is valid.
 */
package com.mirodor.flagship.servicesignup.general.ui

import android.app.Activity
import android.content.Intent
import com.mirodor.flagship.core.ui.PresentationMode

object ShippingAddressEntryDelegate : ShippingAddressEntryStep {

    override fun getNavigator() = PresentationMode.MODAL

    override fun injectEntryActivity(activity: ShippingAddressEntryActivity) {
        val intent = Intent()
        intent.putExtra("shipping_address", activity.viewModel.getCurrentAddress())
        // The same address is also put under "service_address" only when the view model reports
        // that the addresses match, so callers may find either one key or both.
        if (activity.viewModel.isAddressesMatch()) {
            intent.putExtra("service_address", activity.viewModel.getCurrentAddress())
        }
        activity.setResult(Activity.RESULT_OK, intent)
        activity.finish()
    }

    override fun handleBackPress(activity: ShippingAddressEntryActivity) =
        activity.viewModel.isCurrentAddressValid()

    override fun injectView(activity: ShippingAddressEntryActivity) {
        activity.navigateBackSuper()
    }
}
