/*
 * Static setter that stores the given ViewModelProvider.Factory in a DevOptionsActivity's
 * viewModelFactory field.
 */
package com.mirodor.flagship.care.ui;

import androidx.lifecycle.ViewModelProvider;

public final class DevOptionsActivityMembersInjector {
  public static void injectViewModelFactory(DevOptionsActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
