package app.device.sim;

import android.telephony.TelephonyManager;

import com.mirodor.flagship.core.appconfig.local.AppConfigPrefsStore;
import com.mirodor.flagship.core.cart.repository.CartRepository;
import com.mirodor.flagship.core.permissions.PermissionHandler;
import com.mirodor.flagship.core.safety.SafetyChecker;
import com.mirodor.flagship.core.toggle.RemoteConfigRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new SimStateChecker on every get call; nothing is kept between calls.
 */
public final class DeviceInfoFactory implements Factory<SimStateChecker> {
  private final Provider<TelephonyManager> telephonyManager;

  private final Provider<SafetyChecker> networkMonitor;

  private final Provider<PermissionHandler> deviceCache;

  private final Provider<CartRepository> keyStore;

  private final Provider<RemoteConfigRepository> appConfig;

  private final Provider<AppConfigPrefsStore> tokenStore;

  public DeviceInfoFactory(
      Provider<TelephonyManager> telephonyManager,
      Provider<SafetyChecker> networkMonitor,
      Provider<PermissionHandler> deviceCache,
      Provider<CartRepository> keyStore,
      Provider<RemoteConfigRepository> appConfig,
      Provider<AppConfigPrefsStore> tokenStore) {
    this.telephonyManager = telephonyManager;
    this.networkMonitor = networkMonitor;
    this.deviceCache = deviceCache;
    this.keyStore = keyStore;
    this.appConfig = appConfig;
    this.tokenStore = tokenStore;
  }

  public static DeviceInfoFactory create(
      Provider<TelephonyManager> telephonyManager,
      Provider<SafetyChecker> networkMonitor,
      Provider<PermissionHandler> deviceCache,
      Provider<CartRepository> keyStore,
      Provider<RemoteConfigRepository> appConfig,
      Provider<AppConfigPrefsStore> tokenStore) {
    return new DeviceInfoFactory(telephonyManager, networkMonitor, deviceCache, keyStore, appConfig, tokenStore);
  }

  @Override
  public SimStateChecker get() {
    // Arguments go by position, so this order must match the SimStateChecker constructor. The
    // field names play no part in which value lands where. Each held value is fetched once per
    // build.
    return new SimStateChecker(telephonyManager.get(), networkMonitor.get(), deviceCache.get(), keyStore.get(), appConfig.get(), tokenStore.get());
  }
}
