/*
 * Standard presentation for the payment setup screen: it sets up the toolbar and, when payment
 * steps are requested, opens the billing summary screen.
 */
package com.mirodor.flagship.servicesignup.general.ui

import com.mirodor.flagship.core.ui.PresentationMode

object SetupPaymentNavigator : SetupPaymentInjector {
	override fun getNavigator(): PresentationMode {
		return PresentationMode.STANDARD
	}

	override fun injectActivity(activity: SetupPaymentActivity) {
		activity.setupToolbar()
	}

	override fun injectPaymentSteps(activity: SetupPaymentActivity) {
		val intent = BillingSummaryActivity.createIntent(activity)
		activity.startActivity(intent)
	}
}
