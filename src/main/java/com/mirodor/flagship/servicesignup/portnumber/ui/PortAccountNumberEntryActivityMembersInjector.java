package com.mirodor.flagship.servicesignup.portnumber.ui;

import java.util.Set;

import signup.portnumber.validation.NameValidator;

public final class PortAccountNumberEntryActivityMembersInjector {
  /**
   * The parameter named presenter is stored in accountNumberValidator as given.
   */
  public static void injectPresenter(PortAccountNumberEntryActivity instance,
      NameValidator accountNumberValidator) {
    instance.accountNumberValidator = accountNumberValidator;
  }

  /**
   * The set is assigned by reference, not copied.
   */
  public static void injectListeners(PortAccountNumberEntryActivity instance,
      Set<PortNumberEntryListener> listeners) {
    instance.navigationSet = listeners;
  }

  public static void injectCoordinator(PortAccountNumberEntryActivity instance,
      PortInstructionsTransformerFactory portInstructionsTransformerFactory) {
    instance.portInstructionsTransformerFactory = portInstructionsTransformerFactory;
  }
}
