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

/**
 * Produces a new AccountRepositoryImpl on every get(), drawing on nine providers.
 */
public final class AccountViewModelFactory implements Factory<AccountRepositoryImpl> {
  private final Provider<AccountApi> accountApi;

  private final Provider<ServiceConfig> coreSettingsStore;

  private final Provider<TokenCache> accountStateProvider;

  private final Provider<Application> application;

  private final Provider<CartRepository> analyticsTracker;

  private final Provider<ActivationStore> paymentsRepository;

  private final Provider<BiometricHelper> referralRepository;

  private final Provider<SharedPreferences> preferences;

  private final Provider<SessionActions> appSettings;

  /**
   * This parameter order is the order get() forwards to AccountRepositoryImpl: accountApi,
   * coreSettingsStore, accountStateProvider, application, analyticsTracker, paymentsRepository,
   * referralRepository, preferences, appSettings.
   */
  public AccountViewModelFactory(Provider<AccountApi> accountApi,
                                 Provider<ServiceConfig> coreSettingsStore,
                                 Provider<TokenCache> accountStateProvider,
                                 Provider<Application> application,
                                 Provider<CartRepository> analyticsTracker,
                                 Provider<ActivationStore> paymentsRepository,
                                 Provider<BiometricHelper> referralRepository,
                                 Provider<SharedPreferences> preferences,
                                 Provider<SessionActions> appSettings) {
    this.accountApi = accountApi;
    this.coreSettingsStore = coreSettingsStore;
    this.accountStateProvider = accountStateProvider;
    this.application = application;
    this.analyticsTracker = analyticsTracker;
    this.paymentsRepository = paymentsRepository;
    this.referralRepository = referralRepository;
    this.preferences = preferences;
    this.appSettings = appSettings;
  }

  public static AccountViewModelFactory create(
      Provider<AccountApi> accountApi,
      Provider<ServiceConfig> coreSettingsStore,
      Provider<TokenCache> accountStateProvider,
      Provider<Application> application,
      Provider<CartRepository> analyticsTracker,
      Provider<ActivationStore> paymentsRepository,
      Provider<BiometricHelper> referralRepository,
      Provider<SharedPreferences> preferences,
      Provider<SessionActions> appSettings) {
    return new AccountViewModelFactory(
        accountApi,
        coreSettingsStore,
        accountStateProvider,
        application,
        analyticsTracker,
        paymentsRepository,
        referralRepository,
        preferences,
        appSettings);
  }

  @Override
  public AccountRepositoryImpl get() {
    // Eight providers are resolved with get() on each call. appSettings alone goes through
    // dagger.internal.DoubleCheck.lazy, so AccountRepositoryImpl receives that result rather than the value of
    // appSettings.get().
    return new AccountRepositoryImpl(
        accountApi.get(),
        coreSettingsStore.get(),
        accountStateProvider.get(),
        application.get(),
        analyticsTracker.get(),
        paymentsRepository.get(),
        referralRepository.get(),
        preferences.get(),
            dagger.internal.DoubleCheck.lazy(appSettings));
  }
}
