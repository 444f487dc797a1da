package account.impl;

import com.google.firebase.auth.FirebaseAuth;
import com.mirodor.flagship.account.model.AccountAdapters;
import com.mirodor.flagship.core.auth.session.SessionActions;
import com.mirodor.flagship.core.toggle.RemoteConfigRepository;

import account.api.AccountApi;
import account.api.PdfDownloader;

import app.auth.activation.BiometricHelper;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new AccountAuthRepositoryImpl on every get(). The fields are declared in a different
 * order from the constructor parameters; only the parameter order of create and the constructor
 * matters to callers.
 */
public final class AccountRepositoryFactory implements Factory<AccountAuthRepositoryImpl> {
  private final Provider<AccountApi> accountApi;

  private final Provider<FirebaseAuth> firebaseAuth;

  private final Provider<AccountAdapters> accountAdapters;

  private final Provider<AccountManager2> accountState;

  private final Provider<SessionActions> appSettings;

  private final Provider<RemoteConfigRepository> tokenStore;

  private final Provider<BiometricHelper> referralRepository;

  private final Provider<PdfDownloader> paymentApi;

  /**
   * Parameter order is firebaseAuth, accountApi, accountAdapters, appSettings, tokenStore,
   * accountState, referralRepository, paymentApi. get() forwards them to AccountAuthRepositoryImpl
   * in this same order.
   */
  public AccountRepositoryFactory(Provider<FirebaseAuth> firebaseAuth,
                                  Provider<AccountApi> accountApi,
                                  Provider<AccountAdapters> accountAdapters,
                                  Provider<SessionActions> appSettings,
                                  Provider<RemoteConfigRepository> tokenStore,
                                  Provider<AccountManager2> accountState,
                                  Provider<BiometricHelper> referralRepository,
                                  Provider<PdfDownloader> paymentApi) {
    this.firebaseAuth = firebaseAuth;
    this.accountApi = accountApi;
    this.accountAdapters = accountAdapters;
    this.appSettings = appSettings;
    this.tokenStore = tokenStore;
    this.accountState = accountState;
    this.referralRepository = referralRepository;
    this.paymentApi = paymentApi;
  }

  public static AccountRepositoryFactory create(Provider<FirebaseAuth> firebaseAuth,
                                                Provider<AccountApi> accountApi,
                                                Provider<AccountAdapters> accountAdapters,
                                                Provider<SessionActions> appSettings,
                                                Provider<RemoteConfigRepository> tokenStore,
                                                Provider<AccountManager2> accountState,
                                                Provider<BiometricHelper> referralRepository,
                                                Provider<PdfDownloader> paymentApi) {
    return new AccountRepositoryFactory(
        firebaseAuth,
        accountApi,
        accountAdapters,
        appSettings,
        tokenStore,
        accountState,
        referralRepository,
        paymentApi);
  }

  @Override
  public AccountAuthRepositoryImpl get() {
    // appSettings is the only provider not resolved here. It is passed through dagger.internal.DoubleCheck.lazy instead
    // of get(), so the repository receives that result rather than the value of appSettings.get().
    return new AccountAuthRepositoryImpl(
        firebaseAuth.get(),
        accountApi.get(),
        accountAdapters.get(),
            dagger.internal.DoubleCheck.lazy(appSettings),
        tokenStore.get(),
        accountState.get(),
        referralRepository.get(),
        paymentApi.get());
  }
}
