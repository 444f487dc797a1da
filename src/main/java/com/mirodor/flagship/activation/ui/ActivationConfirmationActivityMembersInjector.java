/*
 * Two static setters each write one dependency straight into a field of an
 * ActivationConfirmationActivity. They touch separate fields, so they may run in either order.
 * Calling one again overwrites the earlier value.
 */
package com.mirodor.flagship.activation.ui;

import androidx.lifecycle.ViewModelProvider;
import app.payment.dropin.DropInHelper;

public final class ActivationConfirmationActivityMembersInjector {
  public static void injectBraintreeManager(ActivationConfirmationActivity instance,
      DropInHelper braintreeManager) {
    instance.braintreeManager = braintreeManager;
  }

  public static void injectViewModelFactory(ActivationConfirmationActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
