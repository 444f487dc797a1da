package com.mirodor.flagship.servicesignup.general.ui;

import androidx.lifecycle.ViewModelProvider;

import app.payment.dropin.DropInHelper;

import java.util.Set;

public final class SetupPaymentActivityInjector {
  public static void injectViewModelFactory(SetupPaymentActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * Stores the given set itself, not a copy, so later changes to it show through.
   */
  public static void injectPaymentSet(SetupPaymentActivity instance,
      Set<SetupPaymentInjector> paymentSet) {
    instance.setupPaymentNavigationSet = paymentSet;
  }

  /**
   * The helper lands in a differently named field. Each setter touches one field only.
   */
  public static void injectPaymentHandler(SetupPaymentActivity instance,
      DropInHelper paymentHandler) {
    instance.braintreeManager = paymentHandler;
  }
}
