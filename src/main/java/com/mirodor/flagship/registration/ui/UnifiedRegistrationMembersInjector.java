/*
 * Places the given ViewModelProvider.Factory into a UnifiedRegistrationActivity field, overwriting
 * any existing value with no null check.
 */
package com.mirodor.flagship.registration.ui;

import androidx.lifecycle.ViewModelProvider;

public final class UnifiedRegistrationMembersInjector{
  public static void injectViewModelFactory(UnifiedRegistrationActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
