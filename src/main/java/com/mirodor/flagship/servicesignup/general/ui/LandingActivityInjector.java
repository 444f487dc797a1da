/*
 * Stores the given ConfigContract in a ServiceSignupLandingActivity's viewModelFactory field
 * through the static injectHandler method.
 */
package com.mirodor.flagship.servicesignup.general.ui;

import c.r.h.s.compat.factory.ConfigContract;

public final class LandingActivityInjector {
  public static void injectHandler(ServiceSignupLandingActivity instance, ConfigContract handler) {
    instance.viewModelFactory = handler;
  }
}
