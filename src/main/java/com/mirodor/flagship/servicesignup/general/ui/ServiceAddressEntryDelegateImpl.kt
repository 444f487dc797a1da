/*
 * Stateless ServiceAddressEntryStep singleton with standard presentation. Its hooks call straight
 * into the activity, and back-press handling returns whether the view model's current address
 * passes isAddressComplete.
 */
package com.mirodor.flagship.servicesignup.general.ui

import com.mirodor.flagship.core.ui.PresentationMode

object ServiceAddressEntryDelegateImpl : ServiceAddressEntryStep {

  override fun getNavigator() = PresentationMode.STANDARD

  override fun injectEntryActivity(activity: ServiceAddressEntryActivity) {
    activity.launchSetupPayment()
  }

  override fun injectView(activity: ServiceAddressEntryActivity) {
    activity.navigateBack()
  }

  override fun handleBackPress(activity: ServiceAddressEntryActivity): Boolean {
    return activity.viewModel.isAddressValid()
  }
}
