package com.mirodor.flagship.servicesignup.portnumber.ui;

import c.r.h.s.compat.device.StateStore;

public final class DeviceUnlockedQuestionActivityMembersInjector {
  /**
   * The repository is stored in serviceSignupInfoSupplementRepository without a null check.
   */
  public static void injectServiceSignupInfoSupplementRepository(DeviceUnlockedQuestionActivity instance,
      StateStore serviceSignupInfoSupplementRepository) {
    instance.serviceSignupInfoSupplementRepository = serviceSignupInfoSupplementRepository;
  }
}
