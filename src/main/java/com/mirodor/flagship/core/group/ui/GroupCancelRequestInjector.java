/*
 * Assigns the given factory to a GroupCancelRequestActivity's viewModelFactory field, replacing
 * any earlier value, with no null check.
 */
package com.mirodor.flagship.core.group.ui;

import androidx.lifecycle.ViewModelProvider;

public final class GroupCancelRequestInjector {
  public static void injectFactory(GroupCancelRequestActivity instance,
      ViewModelProvider.Factory factory) {
    instance.viewModelFactory = factory;
  }
}
