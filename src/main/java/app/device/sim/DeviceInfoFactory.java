/*
 * Dagger factory that builds a SimStateChecker from six dependencies: the telephony manager, a
 * safety checker, a permission handler, the cart repository, the remote config repository and the
 * app config prefs store. The factory keeps only providers. Nothing is resolved until get is
 * called, and each get call returns a new checker.
 */
package app.device.sim;

import android.telephony.TelephonyManager;

import com.mirodor.flagship.core.appconfig.local.AppConfigPrefsStore;
import com.mirodor.flagship.core.cart.repository.CartRepository;
import com.mirodor.flagship.core.permissions.PermissionHandler;
import com.mirodor.flagship.core.safety.SafetyChecker;
import com.mirodor.flagship.core.toggle.RemoteConfigRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class DeviceInfoFactory implements Factory<SimStateChecker> {
  private final Provider<TelephonyManager> telephonyManager;

  private final Provider<SafetyChecker> safetyChecker;

  private final Provider<PermissionHandler> permissionsHelper;

  private final Provider<CartRepository> cartRepository;

  private final Provider<RemoteConfigRepository> remoteConfigRepository;

  private final Provider<AppConfigPrefsStore> appConfigPrefsStore;

  /**
   * The constructor only stores the six providers; it calls none of them, so building the factory
   * has no side effects on its dependencies.
   */
  public DeviceInfoFactory(
      Provider<TelephonyManager> telephonyManager,
      Provider<SafetyChecker> safetyChecker,
      Provider<PermissionHandler> permissionsHelper,
      Provider<CartRepository> cartRepository,
      Provider<RemoteConfigRepository> remoteConfigRepository,
      Provider<AppConfigPrefsStore> appConfigPrefsStore) {
    this.telephonyManager = telephonyManager;
    this.safetyChecker = safetyChecker;
    this.permissionsHelper = permissionsHelper;
    this.cartRepository = cartRepository;
    this.remoteConfigRepository = remoteConfigRepository;
    this.appConfigPrefsStore = appConfigPrefsStore;
  }

  /**
   * Static shortcut that takes the same six providers in the same order as the constructor.
   */
  public static DeviceInfoFactory create(
      Provider<TelephonyManager> telephonyManager,
      Provider<SafetyChecker> safetyChecker,
      Provider<PermissionHandler> permissionsHelper,
      Provider<CartRepository> cartRepository,
      Provider<RemoteConfigRepository> remoteConfigRepository,
      Provider<AppConfigPrefsStore> appConfigPrefsStore) {
    return new DeviceInfoFactory(telephonyManager, safetyChecker, permissionsHelper, cartRepository, remoteConfigRepository, appConfigPrefsStore);
  }

  @Override
  public SimStateChecker get() {
    // Every provider is read at this call, so each checker receives the instances current now. The
    // argument order must match the SimStateChecker constructor: telephony, safety, permissions,
    // cart, remote config, then app config prefs.
    return new SimStateChecker(telephonyManager.get(), safetyChecker.get(), permissionsHelper.get(), cartRepository.get(), remoteConfigRepository.get(), appConfigPrefsStore.get());
  }
}
