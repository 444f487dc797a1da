/*
 * Sets MyDeviceFragment's environmentRepository field directly to the given ServiceConfig,
 * replacing any earlier value.
 */
package app.device.upgrade;

import com.mirodor.flagship.core.environment.loader.ServiceConfig;

public final class ConditionRouterInjector {
  public static void injectEnvironmentRepository(MyDeviceFragment instance, ServiceConfig environmentRepository) {
    instance.environmentRepository = environmentRepository;
  }
}
