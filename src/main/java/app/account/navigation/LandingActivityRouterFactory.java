package app.account.navigation;

import account.impl.AccountManager2;
import account.impl.AccountRepository;

import app.auth.activation.ActivationStore;
import app.auth.activation.BiometricHelper;
import app.order.repository.OrderRepository;

import com.mirodor.flagship.core.cart.repository.CartRepository;
import com.mirodor.flagship.core.toggle.RemoteConfigRepository;
import com.mirodor.flagship.prospective.repository.DefaultLandingScreenRoutingRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a DefaultLandingScreenRoutingRepository from seven providers. Each one is resolved only when get()
 * runs, so every call yields a new router.
 */
public final class LandingActivityRouterFactory implements Factory<DefaultLandingScreenRoutingRepository> {
  private final Provider<AccountRepository> accountSessionProvider;

  /**
   * Supplies the CartRepository, which the router takes as its second argument.
   */
  private final Provider<CartRepository> analyticsTrackerProvider;

  private final Provider<ActivationStore> activityRouterProvider;

  /**
   * Supplies the BiometricHelper, which the router takes as its fourth argument.
   */
  private final Provider<BiometricHelper> activityRouterConfigProvider;

  private final Provider<RemoteConfigRepository> appConfigProvider;

  private final Provider<AccountManager2> accountRepositoryProvider;

  private final Provider<OrderRepository> settingsProvider;

  public LandingActivityRouterFactory(Provider<AccountRepository> accountSessionProvider,
      Provider<CartRepository> analyticsTrackerProvider,
      Provider<ActivationStore> activityRouterProvider,
      Provider<BiometricHelper> activityRouterConfigProvider,
      Provider<RemoteConfigRepository> appConfigProvider,
      Provider<AccountManager2> accountRepositoryProvider,
      Provider<OrderRepository> settingsProvider) {
    this.accountSessionProvider = accountSessionProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.activityRouterProvider = activityRouterProvider;
    this.activityRouterConfigProvider = activityRouterConfigProvider;
    this.appConfigProvider = appConfigProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.settingsProvider = settingsProvider;
  }

  public static LandingActivityRouterFactory create(
      Provider<AccountRepository> accountSessionProvider,
      Provider<CartRepository> analyticsTrackerProvider,
      Provider<ActivationStore> activityRouterProvider,
      Provider<BiometricHelper> activityRouterConfigProvider,
      Provider<RemoteConfigRepository> appConfigProvider,
      Provider<AccountManager2> accountRepositoryProvider,
      Provider<OrderRepository> settingsProvider) {
    // Takes its parameters in the same order as the constructor it forwards to.
    return new LandingActivityRouterFactory(accountSessionProvider, analyticsTrackerProvider,
        activityRouterProvider, activityRouterConfigProvider, appConfigProvider, accountRepositoryProvider, settingsProvider);
  }

  @Override
  public DefaultLandingScreenRoutingRepository get() {
    // The order must match the router constructor: account repository, cart, activation store,
    // biometric helper, remote config, account manager, order repository.
    return new DefaultLandingScreenRoutingRepository(accountSessionProvider.get(),analyticsTrackerProvider.get(),activityRouterProvider.get(),activityRouterConfigProvider.get(),appConfigProvider.get(),accountRepositoryProvider.get(),settingsProvider.get());
  }
}
