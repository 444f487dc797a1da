package com.mirodor.flagship.servicesignup.portnumber.ui;

import c.r.h.s.compat.device.StateStore;

public final class PortOverviewActivityMembersInjector {
  /**
   * The parameter named presenter is stored in serviceSignupInfoSupplementRepository without a
   * null check.
   */
  public static void injectPresenter(PortOverviewActivity instance, StateStore presenter) {
    instance.serviceSignupInfoSupplementRepository = presenter;
  }
}
