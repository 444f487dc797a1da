/*
 * Supplies OAuthTokenRepository instances wired to preferences storage, a TokenService, two
 * account sources and OAuthAdapters. The constructor and create only keep the five providers, and
 * each get() call builds a new repository. The two account dependencies reach the repository as
 * DoubleCheck lazies, so their objects are created on first use inside the repository and then
 * reused by that lazy. Preferences, token service and adapters, by contrast, must be obtainable at
 * the moment get() runs.
 */
package com.mirodor.flagship.core.auth.session;

import android.content.SharedPreferences;

import account.impl.AccountManager2;
import account.impl.AccountRepository;

import com.mirodor.flagship.core.auth.model.OAuthAdapters;
import com.mirodor.flagship.core.auth.oauth.TokenService;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class OAuthStoreFactory implements Factory<OAuthTokenRepository> {
  private final Provider<SharedPreferences> prefsProvider;

  private final Provider<TokenService> tokenServiceProvider;

  private final Provider<AccountRepository> accountRepositoryProvider;

  private final Provider<AccountManager2> ssoAccountRepositoryProvider;

  private final Provider<OAuthAdapters> adaptersProvider;

  public OAuthStoreFactory(Provider<SharedPreferences> prefsProvider,
      Provider<TokenService> tokenServiceProvider, Provider<AccountRepository> accountRepositoryProvider,
      Provider<AccountManager2> ssoAccountRepositoryProvider, Provider<OAuthAdapters> adaptersProvider) {
    this.prefsProvider = prefsProvider;
    this.tokenServiceProvider = tokenServiceProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.ssoAccountRepositoryProvider = ssoAccountRepositoryProvider;
    this.adaptersProvider = adaptersProvider;
  }

  @Override
  public OAuthTokenRepository get() {
    // The AccountRepository and AccountManager2 suppliers are passed through DoubleCheck.lazy, so get() is
    // not called on them here. The other three dependencies are fetched immediately.
    return new OAuthTokenRepository(prefsProvider.get(), tokenServiceProvider.get(), DoubleCheck.lazy(accountRepositoryProvider), DoubleCheck.lazy(ssoAccountRepositoryProvider), adaptersProvider.get());
  }

  /**
   * Takes providers rather than instances, which is what lets get() defer the account lookups
   * through DoubleCheck.lazy.
   */
  public static OAuthStoreFactory create(Provider<SharedPreferences> prefsProvider,
      Provider<TokenService> tokenServiceProvider, Provider<AccountRepository> accountRepositoryProvider,
      Provider<AccountManager2> ssoAccountRepositoryProvider, Provider<OAuthAdapters> adaptersProvider) {
    return new OAuthStoreFactory(prefsProvider, tokenServiceProvider, accountRepositoryProvider, ssoAccountRepositoryProvider, adaptersProvider);
  }
}
