/*
 * Assigns a ViewModelProvider.Factory to a NewNumberConfirmationActivity's viewModelFactory field;
 * this must run before the activity reads that field.
 */
package com.mirodor.flagship.servicesignup.newnumber.ui;

import androidx.lifecycle.ViewModelProvider;

public final class NewNumberConfirmationActivityMembersInjector {
  public static void injectViewModelFactory(NewNumberConfirmationActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
