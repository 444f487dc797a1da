/*
 * Supplies the landing-screen routing repository to dependency injection by holding seven
 * providers and combining their current values into a new DefaultLandingScreenRoutingRepository.
 * The static create method and the constructor lead to the same state, and neither calls any
 * provider. As a result, building the factory reads nothing from the account, cart, activation,
 * biometric, remote config, account-manager or order sources.
 */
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
  private final Provider<AccountRepository> accountRepositoryProvider;

  private final Provider<CartRepository> cartRepositoryProvider;

  /**
   * The field names here and on the next fields differ from the types they provide
   * (ActivationStore, BiometricHelper, AccountManager2); the type, not the name, decides which
   * constructor slot the value fills.
   */
  private final Provider<ActivationStore> activationReadyRepositoryProvider;

  private final Provider<BiometricHelper> biometricAuthRepositoryProvider;

  private final Provider<RemoteConfigRepository> remoteConfigRepositoryProvider;

  private final Provider<AccountManager2> ssoAccountRepoProvider;

  private final Provider<OrderRepository> orderRepositoryProvider;

  /**
   * Stores each provider unchanged and without null checks, so a null provider only fails later,
   * when get() calls it.
   */
  public LandingActivityRouterFactory(Provider<AccountRepository> accountRepositoryProvider,
      Provider<CartRepository> cartRepositoryProvider,
      Provider<ActivationStore> activationReadyRepositoryProvider,
      Provider<BiometricHelper> biometricAuthRepositoryProvider,
      Provider<RemoteConfigRepository> remoteConfigRepositoryProvider,
      Provider<AccountManager2> ssoAccountRepoProvider,
      Provider<OrderRepository> orderRepositoryProvider) {
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.cartRepositoryProvider = cartRepositoryProvider;
    this.activationReadyRepositoryProvider = activationReadyRepositoryProvider;
    this.biometricAuthRepositoryProvider = biometricAuthRepositoryProvider;
    this.remoteConfigRepositoryProvider = remoteConfigRepositoryProvider;
    this.ssoAccountRepoProvider = ssoAccountRepoProvider;
    this.orderRepositoryProvider = orderRepositoryProvider;
  }

  /**
   * Static entry point that yields the same factory as the constructor, for callers that build it
   * without new.
   */
  public static LandingActivityRouterFactory create(
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<CartRepository> cartRepositoryProvider,
      Provider<ActivationStore> activationReadyRepositoryProvider,
      Provider<BiometricHelper> biometricAuthRepositoryProvider,
      Provider<RemoteConfigRepository> remoteConfigRepositoryProvider,
      Provider<AccountManager2> ssoAccountRepoProvider,
      Provider<OrderRepository> orderRepositoryProvider) {
    return new LandingActivityRouterFactory(accountRepositoryProvider, cartRepositoryProvider,
        activationReadyRepositoryProvider, biometricAuthRepositoryProvider, remoteConfigRepositoryProvider, ssoAccountRepoProvider, orderRepositoryProvider);
  }

  @Override
  public DefaultLandingScreenRoutingRepository get() {
    // Calls each provider once, in field declaration order, and passes the results by position.
    // The order must match the repository constructor's parameters. Whether a provider hands back
    // a shared or a fresh dependency depends on its binding, not on this factory.
    return new DefaultLandingScreenRoutingRepository(accountRepositoryProvider.get(),cartRepositoryProvider.get(),activationReadyRepositoryProvider.get(),biometricAuthRepositoryProvider.get(),remoteConfigRepositoryProvider.get(),ssoAccountRepoProvider.get(),orderRepositoryProvider.get());
  }
}
