/*
 * Sets three fields on a PortAccountNumberEntryActivity through separate static methods: a
 * NameValidator for account numbers, a set of PortNumberEntryListener callbacks and a
 * PortInstructionsTransformerFactory. Each method only assigns its field.
 */
package com.mirodor.flagship.servicesignup.portnumber.ui;

import java.util.Set;

import signup.portnumber.validation.NameValidator;

public final class PortAccountNumberEntryActivityMembersInjector {
  /**
   * The validator is stored in accountNumberValidator as given.
   */
  public static void injectAccountNumberValidator(PortAccountNumberEntryActivity instance,
      NameValidator accountNumberValidator) {
    instance.accountNumberValidator = accountNumberValidator;
  }

  /**
   * Stores the set reference itself, so later changes to that set are visible to the activity.
   */
  public static void injectNavigationSet(PortAccountNumberEntryActivity instance,
      Set<PortNumberEntryListener> navigationSet) {
    instance.navigationSet = navigationSet;
  }

  /**
   * Stores the factory as given, with no null check.
   */
  public static void injectPortInstructionsTransformerFactory(PortAccountNumberEntryActivity instance,
      PortInstructionsTransformerFactory portInstructionsTransformerFactory) {
    instance.portInstructionsTransformerFactory = portInstructionsTransformerFactory;
  }
}
