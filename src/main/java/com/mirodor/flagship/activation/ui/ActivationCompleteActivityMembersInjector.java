/*
 * Stores the given ViewModelProvider.Factory straight into the viewModelFactory field of an
 * ActivationCompleteActivity instance.
 */
package com.mirodor.flagship.activation.ui;

import androidx.lifecycle.ViewModelProvider;

public final class ActivationCompleteActivityMembersInjector {
  public static void injectViewModelFactory(ActivationCompleteActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
