/*
 * Modal step for the service address entry activity. injectEntryActivity puts the view model's
 * address into the result intent under "service_address", sets RESULT_OK and finishes the
 * activity. injectView applies the default toolbar setup.
 */
package com.mirodor.flagship.servicesignup.general.ui

import com.mirodor.flagship.core.ui.composition.ToolbarController
import android.app.Activity
import android.content.Intent
import com.mirodor.flagship.core.ui.PresentationMode

/**
 * Modal navigation for [ServiceAddressEntryActivity]; returns the entered service address as the result.
 */
object ServiceAddressEntryDelegate : ServiceAddressEntryStep {
    override fun injectEntryActivity(activity: ServiceAddressEntryActivity) {
        val intent = Intent()
        intent.putExtra("service_address", activity.viewModel.address)
        activity.setResult(Activity.RESULT_OK, intent)
        activity.finish()
    }

    override fun injectView(activity: ServiceAddressEntryActivity) {
        ToolbarController.ToolbarControllerDefaults.applyDefaults(activity)
    }

    override fun getNavigator() = PresentationMode.MODAL

    /**
     * Answers back-press handling with whether the view model's address is currently valid.
     */
    override fun handleBackPress(activity: ServiceAddressEntryActivity): Boolean {
        return activity.viewModel.isAddressValid()
    }
}
