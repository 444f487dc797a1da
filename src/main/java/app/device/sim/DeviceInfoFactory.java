package app.device.sim;

import android.telephony.TelephonyManager;

import com.mirodor.flagship.core.appconfig.local.AppConfigPrefsStore;
import com.mirodor.flagship.core.cart.repository.CartRepository;
import com.mirodor.flagship.core.permissions.PermissionHandler;
import com.mirodor.flagship.core.safety.SafetyChecker;
import com.mirodor.flagship.core.toggle.RemoteConfigRepository;

import d.b.e_2;
import h.a.a;

/**
 * Builds a new SimStateChecker on every get call; nothing is kept between calls.
 */
public final class DeviceInfoFactory implements e_2<SimStateChecker> {
  private final a<TelephonyManager> telephonyManager;

  private final a<SafetyChecker> networkMonitor;

  private final a<PermissionHandler> deviceCache;

  private final a<CartRepository> keyStore;

  private final a<RemoteConfigRepository> appConfig;

  private final a<AppConfigPrefsStore> tokenStore;

  public DeviceInfoFactory(
      a<TelephonyManager> telephonyManager,
      a<SafetyChecker> networkMonitor,
      a<PermissionHandler> deviceCache,
      a<CartRepository> keyStore,
      a<RemoteConfigRepository> appConfig,
      a<AppConfigPrefsStore> tokenStore) {
    this.telephonyManager = telephonyManager;
    this.networkMonitor = networkMonitor;
    this.deviceCache = deviceCache;
    this.keyStore = keyStore;
    this.appConfig = appConfig;
    this.tokenStore = tokenStore;
  }

  public static DeviceInfoFactory create(
      a<TelephonyManager> telephonyManager,
      a<SafetyChecker> networkMonitor,
      a<PermissionHandler> deviceCache,
      a<CartRepository> keyStore,
      a<RemoteConfigRepository> appConfig,
      a<AppConfigPrefsStore> tokenStore) {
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
