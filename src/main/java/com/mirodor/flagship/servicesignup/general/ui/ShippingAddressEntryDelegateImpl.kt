package com.mirodor.flagship.servicesignup.general.ui

import com.mirodor.flagship.core.ui.PresentationMode

object ShippingAddressEntryDelegateImpl : ShippingAddressEntryStep {

  override fun getNavigator(): PresentationMode = PresentationMode.STANDARD

  /**
   * Stateless ShippingAddressEntryStep with standard presentation: entry moves the activity to its
   * next step, and injectView starts the signup landing screen with a true flag.
   */
  override fun injectEntryActivity(activity: ShippingAddressEntryActivity) {
    activity.navigateNext()
  }

  /**
   * Back-press handling returns the view model's isCurrentAddressValid result.
   */
  override fun handleBackPress(activity: ShippingAddressEntryActivity): Boolean {
    return activity.viewModel.isCurrentAddressValid()
  }

  override fun injectView(activity: ShippingAddressEntryActivity) {
    activity.startActivity(ServiceSignupLandingActivity.createIntent(activity, true))
  }
}
