/*
 * Singleton SetupPaymentInjector for SetupPaymentActivity. It applies toolbar defaults, reports a
 * chosen payment method back to the caller, and asks for modal presentation.
 */
package com.mirodor.flagship.servicesignup.general.ui

import com.mirodor.flagship.core.ui.composition.ToolbarController
import android.app.Activity
import android.content.Intent
import com.mirodor.flagship.core.ui.PresentationMode

object SetupPaymentPresenter : SetupPaymentInjector {

    override fun injectActivity(activity: SetupPaymentActivity) {
        ToolbarController.ToolbarControllerDefaults.applyDefaults(activity)
    }

    override fun injectPaymentSteps(activity: SetupPaymentActivity) {
        val intent = Intent()

        // Report to the caller that a payment method was selected
        intent.putExtra("payment_method_was_selected", true)

        // The result must be set before finish, so the calling activity receives RESULT_OK with
        // the extra.
        activity.setResult(Activity.RESULT_OK, intent)

        activity.finish()
    }

    override fun getNavigator(): PresentationMode = PresentationMode.MODAL
}
