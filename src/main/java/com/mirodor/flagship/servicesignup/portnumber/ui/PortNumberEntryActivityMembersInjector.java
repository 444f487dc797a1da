/*
 * Stores a set of PortNumberEntryListener callbacks in a PortNumberEntryActivity's navigationSet
 * field.
 */
package com.mirodor.flagship.servicesignup.portnumber.ui;

import java.util.Set;

public final class PortNumberEntryActivityMembersInjector {
  public static void injectNavigationSet(PortNumberEntryActivity instance,
      Set<PortNumberEntryListener> navigationSet) {
    instance.navigationSet = navigationSet;
  }
}
