/*
 * Dagger factory that assembles an AccountAuthRepositoryImpl from eight providers: Firebase
 * authentication, the account API, account adapters, session actions, remote configuration, an
 * AccountManager2, the biometric helper and a PdfDownloader. The fields are declared in a
 * different order from the constructor, but fields are assigned by name, so only the parameter
 * order matters, and get() follows that order. Each get() builds a fresh repository.
 */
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

public final class AccountRepositoryFactory implements Factory<AccountAuthRepositoryImpl> {
  /**
   * Each field holds the provider itself rather than a resolved value, so nothing is built until
   * get() runs.
   */
  private final Provider<AccountApi> accountApi;

  private final Provider<FirebaseAuth> firebaseAuth;

  private final Provider<AccountAdapters> accountAdapters;

  private final Provider<AccountManager2> ssoAccountRepo;

  private final Provider<SessionActions> oAuthRepository;

  private final Provider<RemoteConfigRepository> remoteConfigRepository;

  private final Provider<BiometricHelper> biometricAuthRepository;

  /**
   * A PdfDownloader, stored under the name printLabelService and passed as the repository's last
   * argument.
   */
  private final Provider<PdfDownloader> printLabelService;

  /**
   * Parameter order is firebaseAuth, accountApi, accountAdapters, oAuthRepository, remoteConfigRepository,
   * ssoAccountRepo, biometricAuthRepository, printLabelService. get() forwards them to AccountAuthRepositoryImpl
   * in this same order.
   */
  public AccountRepositoryFactory(Provider<FirebaseAuth> firebaseAuth,
                                  Provider<AccountApi> accountApi,
                                  Provider<AccountAdapters> accountAdapters,
                                  Provider<SessionActions> oAuthRepository,
                                  Provider<RemoteConfigRepository> remoteConfigRepository,
                                  Provider<AccountManager2> ssoAccountRepo,
                                  Provider<BiometricHelper> biometricAuthRepository,
                                  Provider<PdfDownloader> printLabelService) {
    this.firebaseAuth = firebaseAuth;
    this.accountApi = accountApi;
    this.accountAdapters = accountAdapters;
    this.oAuthRepository = oAuthRepository;
    this.remoteConfigRepository = remoteConfigRepository;
    this.ssoAccountRepo = ssoAccountRepo;
    this.biometricAuthRepository = biometricAuthRepository;
    this.printLabelService = printLabelService;
  }

  /**
   * The eight provider types all differ, so a misordered argument here fails to compile rather
   * than silently swapping dependencies.
   */
  public static AccountRepositoryFactory create(Provider<FirebaseAuth> firebaseAuth,
                                                Provider<AccountApi> accountApi,
                                                Provider<AccountAdapters> accountAdapters,
                                                Provider<SessionActions> oAuthRepository,
                                                Provider<RemoteConfigRepository> remoteConfigRepository,
                                                Provider<AccountManager2> ssoAccountRepo,
                                                Provider<BiometricHelper> biometricAuthRepository,
                                                Provider<PdfDownloader> printLabelService) {
    return new AccountRepositoryFactory(
        firebaseAuth,
        accountApi,
        accountAdapters,
        oAuthRepository,
        remoteConfigRepository,
        ssoAccountRepo,
        biometricAuthRepository,
        printLabelService);
  }

  /**
   * Calling get() twice yields two separate repositories, each receiving what the seven directly
   * resolved providers return at that moment. DoubleCheck.lazy gives a Dagger Lazy whose first
   * get() resolves the provider and whose later calls return that same value. SessionActions is
   * therefore not built until the repository first asks for it.
   */
  @Override
  public AccountAuthRepositoryImpl get() {
    // oAuthRepository is the only provider not resolved here. It is passed through dagger.internal.DoubleCheck.lazy instead
    // of get(), so the repository receives that result rather than the value of oAuthRepository.get().
    return new AccountAuthRepositoryImpl(
        firebaseAuth.get(),
        accountApi.get(),
        accountAdapters.get(),
            dagger.internal.DoubleCheck.lazy(oAuthRepository),
        remoteConfigRepository.get(),
        ssoAccountRepo.get(),
        biometricAuthRepository.get(),
        printLabelService.get());
  }
}
