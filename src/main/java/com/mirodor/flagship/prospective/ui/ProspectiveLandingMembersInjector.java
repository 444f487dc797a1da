/*
 * Stores the given ViewModelProvider.Factory in a ProspectiveLandingActivity field, replacing any
 * earlier value without a null check.
 */
package com.mirodor.flagship.prospective.ui;

import androidx.lifecycle.ViewModelProvider;

public final class ProspectiveLandingMembersInjector{
  public static void injectViewModelFactory(ProspectiveLandingActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
