/*
 * Member injector that writes the given FirebaseEnvironmentRepository directly into
 * DeviceUpgradeFragment's environmentRepository field.
 */
package app.device.upgrade;

import com.mirodor.flagship.core.environment.loader.FirebaseEnvironmentRepository;

public final class ConditionNavigatorInjector {
  public static void injectEnvironmentRepository(DeviceUpgradeFragment instance,
      FirebaseEnvironmentRepository environmentRepository) {
    instance.environmentRepository = environmentRepository;
  }
}
