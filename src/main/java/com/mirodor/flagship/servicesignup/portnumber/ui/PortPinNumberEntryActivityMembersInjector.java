package com.mirodor.flagship.servicesignup.portnumber.ui;

import java.util.Set;

public final class PortPinNumberEntryActivityMembersInjector {
  /**
   * The listener set is shared by reference, not copied.
   */
  public static void injectListeners(PortPinNumberEntryActivity instance,
      Set<PortNumberEntryListener> listeners) {
    instance.navigationSet = listeners;
  }

  /**
   * Stored in portInstructionsTransformerFactory as given.
   */
  public static void injectCoordinator(PortPinNumberEntryActivity instance,
      PortInstructionsTransformerFactory portInstructionsTransformerFactory) {
    instance.portInstructionsTransformerFactory = portInstructionsTransformerFactory;
  }
}
