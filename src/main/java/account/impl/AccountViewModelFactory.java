/*
 * Dagger factory that builds an AccountRepositoryImpl from nine providers: the account API,
 * service configuration, a TokenCache, the Android Application, the cart repository, an
 * ActivationStore, the biometric helper, SharedPreferences and session actions. The fields, the
 * constructor parameters, create and the call in get() all keep this one order. A new repository
 * is built on every get(), so instances share state only through the objects the providers return.
 */
package account.impl;

import android.app.Application;
import android.content.SharedPreferences;

import com.mirodor.flagship.core.auth.session.SessionActions;
import com.mirodor.flagship.core.cart.repository.CartRepository;
import com.mirodor.flagship.core.environment.loader.ServiceConfig;

import account.api.AccountApi;

import app.auth.activation.ActivationStore;
import app.auth.activation.BiometricHelper;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AccountViewModelFactory implements Factory<AccountRepositoryImpl> {
  /**
   * Each field keeps the provider rather than a resolved value, so nothing is built until get()
   * runs.
   */
  private final Provider<AccountApi> accountApi;

  private final Provider<ServiceConfig> environmentRepository;

  private final Provider<TokenCache> ssoTokenRepo;

  private final Provider<Application> application;

  private final Provider<CartRepository> cartRepository;

  private final Provider<ActivationStore> activationReadyRepository;

  private final Provider<BiometricHelper> biometricAuthRepository;

  /**
   * SharedPreferences is resolved on each get() like the others, so each repository sees whatever
   * instance the provider supplies at that call.
   */
  private final Provider<SharedPreferences> preferences;

  private final Provider<SessionActions> oAuthRepository;

  /**
   * This parameter order is the order get() forwards to AccountRepositoryImpl: accountApi,
   * environmentRepository, ssoTokenRepo, application, cartRepository, activationReadyRepository,
   * biometricAuthRepository, preferences, oAuthRepository.
   */
  public AccountViewModelFactory(Provider<AccountApi> accountApi,
                                 Provider<ServiceConfig> environmentRepository,
                                 Provider<TokenCache> ssoTokenRepo,
                                 Provider<Application> application,
                                 Provider<CartRepository> cartRepository,
                                 Provider<ActivationStore> activationReadyRepository,
                                 Provider<BiometricHelper> biometricAuthRepository,
                                 Provider<SharedPreferences> preferences,
                                 Provider<SessionActions> oAuthRepository) {
    this.accountApi = accountApi;
    this.environmentRepository = environmentRepository;
    this.ssoTokenRepo = ssoTokenRepo;
    this.application = application;
    this.cartRepository = cartRepository;
    this.activationReadyRepository = activationReadyRepository;
    this.biometricAuthRepository = biometricAuthRepository;
    this.preferences = preferences;
    this.oAuthRepository = oAuthRepository;
  }

  /**
   * All nine provider types differ, so an argument passed in the wrong slot is a compile error
   * rather than a silent swap.
   */
  public static AccountViewModelFactory create(
      Provider<AccountApi> accountApi,
      Provider<ServiceConfig> environmentRepository,
      Provider<TokenCache> ssoTokenRepo,
      Provider<Application> application,
      Provider<CartRepository> cartRepository,
      Provider<ActivationStore> activationReadyRepository,
      Provider<BiometricHelper> biometricAuthRepository,
      Provider<SharedPreferences> preferences,
      Provider<SessionActions> oAuthRepository) {
    return new AccountViewModelFactory(
        accountApi,
        environmentRepository,
        ssoTokenRepo,
        application,
        cartRepository,
        activationReadyRepository,
        biometricAuthRepository,
        preferences,
        oAuthRepository);
  }

  /**
   * Calling oAuthRepository.get() here would build SessionActions every time a repository is
   * built. With DoubleCheck.lazy, the first use inside AccountRepositoryImpl resolves it, and
   * later uses reuse that same value.
   */
  @Override
  public AccountRepositoryImpl get() {
    // Eight providers are resolved with get() on each call. oAuthRepository alone goes through
    // dagger.internal.DoubleCheck.lazy, so AccountRepositoryImpl receives that result rather than the value of
    // oAuthRepository.get().
    return new AccountRepositoryImpl(
        accountApi.get(),
        environmentRepository.get(),
        ssoTokenRepo.get(),
        application.get(),
        cartRepository.get(),
        activationReadyRepository.get(),
        biometricAuthRepository.get(),
        preferences.get(),
            dagger.internal.DoubleCheck.lazy(oAuthRepository));
  }
}
