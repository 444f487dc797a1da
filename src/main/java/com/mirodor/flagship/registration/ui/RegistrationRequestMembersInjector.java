/*
 * Writes the given SettingsStore into the registrationInfoRepository field of a
 * RegistrationBaseActivity, storing null unchecked.
 */
package com.mirodor.flagship.registration.ui;

import app.registration.storage.SettingsStore;

public final class RegistrationRequestMembersInjector{
  public static void injectRegistrationInfoRepository(RegistrationBaseActivity instance,
      SettingsStore registrationInfoRepository) {
    instance.registrationInfoRepository = registrationInfoRepository;
  }
}
