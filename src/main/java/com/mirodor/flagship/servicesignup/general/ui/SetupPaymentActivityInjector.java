/*
 * Static setters that fill three fields of a SetupPaymentActivity: its view model factory, the set
 * of SetupPaymentInjector entries and a DropInHelper. No setter checks its argument for null or
 * depends on the others having run first.
 */
package com.mirodor.flagship.servicesignup.general.ui;

import androidx.lifecycle.ViewModelProvider;

import app.payment.dropin.DropInHelper;

import java.util.Set;

public final class SetupPaymentActivityInjector {
  public static void injectViewModelFactory(SetupPaymentActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectSetupPaymentNavigationSet(SetupPaymentActivity instance,
      Set<SetupPaymentInjector> setupPaymentNavigationSet) {
    // The set object passed in is assigned as is; this method neither copies nor filters it.
    instance.setupPaymentNavigationSet = setupPaymentNavigationSet;
  }

  /**
   * Each setter touches one field only.
   */
  public static void injectBraintreeManager(SetupPaymentActivity instance,
      DropInHelper braintreeManager) {
    instance.braintreeManager = braintreeManager;
  }
}
