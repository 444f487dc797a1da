/*
 * Assigns the given factory to a PaymentSendActivity's viewModelFactory field, replacing any
 * earlier value, unchecked.
 */
package com.mirodor.flagship.core.group.ui;

import androidx.lifecycle.ViewModelProvider;

public final class PaymentSendInjector {
  public static void injectFactory(PaymentSendActivity instance,
      ViewModelProvider.Factory factory) {
    instance.viewModelFactory = factory;
  }
}
