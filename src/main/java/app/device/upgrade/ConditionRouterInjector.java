package app.device.upgrade;

import com.mirodor.flagship.core.environment.loader.ServiceConfig;

public final class ConditionRouterInjector {
  /**
   * Writes the field directly and replaces any earlier value, so the field must stay visible to
   * this package.
   */
  public static void injectRouter(MyDeviceFragment instance, ServiceConfig navigator) {
    instance.environmentRepository = navigator;
  }
}
