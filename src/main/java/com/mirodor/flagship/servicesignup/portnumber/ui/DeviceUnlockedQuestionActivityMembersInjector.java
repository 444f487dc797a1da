package com.mirodor.flagship.servicesignup.portnumber.ui;

import c.r.h.s.compat.device.StateStore;

public final class DeviceUnlockedQuestionActivityMembersInjector {
  /**
   * The parameter named presenter is stored in serviceSignupInfoSupplementRepository without a
   * null check.
   */
  public static void injectPresenter(DeviceUnlockedQuestionActivity instance,
      StateStore serviceSignupInfoSupplementRepository) {
    instance.serviceSignupInfoSupplementRepository = serviceSignupInfoSupplementRepository;
  }
}
