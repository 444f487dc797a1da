package account.api;

import com.mirodor.flagship.core.appconfig.local.ConfigSource;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Produces ShipApiImpl; each get() builds a new one from the current DeviceUpgradeRetrofitService
 * and ConfigSource, passing them in that order.
 */
public final class DeviceUpgradeApiFactory implements Factory<ShipApiImpl> {
  private final Provider<DeviceUpgradeRetrofitService> deviceUpgradeServiceProvider;

  private final Provider<ConfigSource> coreAccountProvider;

  public DeviceUpgradeApiFactory(Provider<DeviceUpgradeRetrofitService> deviceUpgradeServiceProvider,
      Provider<ConfigSource> coreAccountProvider) {
    this.deviceUpgradeServiceProvider = deviceUpgradeServiceProvider;
    this.coreAccountProvider = coreAccountProvider;
  }

  public static DeviceUpgradeApiFactory create(
      Provider<DeviceUpgradeRetrofitService> deviceUpgradeServiceProvider,
      Provider<ConfigSource> coreAccountProvider) {
    return new DeviceUpgradeApiFactory(deviceUpgradeServiceProvider, coreAccountProvider);
  }

  @Override
  public ShipApiImpl get() {
    return new ShipApiImpl(deviceUpgradeServiceProvider.get(), coreAccountProvider.get());
  }
}
