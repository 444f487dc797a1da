/*
 * Dagger factory that builds a ShipApiImpl from a DeviceUpgradeRetrofitService and a ConfigSource.
 * The produced type is ShipApiImpl even though the providers are named for device upgrades, and
 * create only stores the two providers.
 */
package account.api;

import com.mirodor.flagship.core.appconfig.local.ConfigSource;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class DeviceUpgradeApiFactory implements Factory<ShipApiImpl> {
  private final Provider<DeviceUpgradeRetrofitService> deviceUpgradeServiceProvider;

  private final Provider<ConfigSource> appConfigRepositoryProvider;

  public DeviceUpgradeApiFactory(Provider<DeviceUpgradeRetrofitService> deviceUpgradeServiceProvider,
      Provider<ConfigSource> appConfigRepositoryProvider) {
    this.deviceUpgradeServiceProvider = deviceUpgradeServiceProvider;
    this.appConfigRepositoryProvider = appConfigRepositoryProvider;
  }

  public static DeviceUpgradeApiFactory create(
      Provider<DeviceUpgradeRetrofitService> deviceUpgradeServiceProvider,
      Provider<ConfigSource> appConfigRepositoryProvider) {
    return new DeviceUpgradeApiFactory(deviceUpgradeServiceProvider, appConfigRepositoryProvider);
  }

  /**
   * Each call resolves both providers afresh and returns a new ShipApiImpl, with the service
   * argument first.
   */
  @Override
  public ShipApiImpl get() {
    return new ShipApiImpl(deviceUpgradeServiceProvider.get(), appConfigRepositoryProvider.get());
  }
}
