/*
 * Sets two fields of an AutopayTermsActivity by direct assignment: the set of AutopayTermsStep
 * objects and the view-model factory. The writes are independent, so call order does not matter.
 */
package com.mirodor.flagship.servicesignup.general.ui;

import androidx.lifecycle.ViewModelProvider;

import java.util.Set;

public final class AutopayTermsMembersInjector {
  public static void injectStepSet(AutopayTermsActivity instance,
      Set<AutopayTermsStep> stepSet) {
    instance.stepSet = stepSet;
  }

  public static void injectViewModelFactory(AutopayTermsActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
