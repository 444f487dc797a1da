/*
 * Sets two fields on a PortPinNumberEntryActivity: the set of PortNumberEntryListener callbacks
 * and a PortInstructionsTransformerFactory. Each method assigns its field directly.
 */
package com.mirodor.flagship.servicesignup.portnumber.ui;

import java.util.Set;

public final class PortPinNumberEntryActivityMembersInjector {
  public static void injectNavigationSet(PortPinNumberEntryActivity instance,
      Set<PortNumberEntryListener> navigationSet) {
    instance.navigationSet = navigationSet;
  }

  public static void injectPortInstructionsTransformerFactory(PortPinNumberEntryActivity instance,
      PortInstructionsTransformerFactory portInstructionsTransformerFactory) {
    instance.portInstructionsTransformerFactory = portInstructionsTransformerFactory;
  }
}
