package com.mirodor.flagship.core.auth.session;

import android.content.SharedPreferences;

import account.impl.AccountManager2;
import account.impl.AccountRepository;

import com.mirodor.flagship.core.auth.model.OAuthAdapters;
import com.mirodor.flagship.core.auth.oauth.TokenService;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds Provider new OAuthTokenRepository on each get() call.
 */
public final class OAuthStoreFactory implements Factory<OAuthTokenRepository> {
  private final Provider<SharedPreferences> prefsProvider;

  private final Provider<TokenService> tokenServiceProvider;

  private final Provider<AccountRepository> configProvider;

  private final Provider<AccountManager2> eventBusProvider;

  private final Provider<OAuthAdapters> adaptersProvider;

  public OAuthStoreFactory(Provider<SharedPreferences> prefsProvider,
      Provider<TokenService> tokenServiceProvider, Provider<AccountRepository> configProvider,
      Provider<AccountManager2> eventBusProvider, Provider<OAuthAdapters> adaptersProvider) {
    this.prefsProvider = prefsProvider;
    this.tokenServiceProvider = tokenServiceProvider;
    this.configProvider = configProvider;
    this.eventBusProvider = eventBusProvider;
    this.adaptersProvider = adaptersProvider;
  }

  @Override
  public OAuthTokenRepository get() {
    // The AccountRepository and AccountManager2 suppliers are passed through DoubleCheck.a, so get() is
    // not called on them here. The other three dependencies are fetched immediately.
    return new OAuthTokenRepository(prefsProvider.get(), tokenServiceProvider.get(), DoubleCheck.a(configProvider), DoubleCheck.a(eventBusProvider), adaptersProvider.get());
  }

  public static OAuthStoreFactory create(Provider<SharedPreferences> prefsProvider,
      Provider<TokenService> tokenServiceProvider, Provider<AccountRepository> configProvider,
      Provider<AccountManager2> eventBusProvider, Provider<OAuthAdapters> adaptersProvider) {
    return new OAuthStoreFactory(prefsProvider, tokenServiceProvider, configProvider, eventBusProvider, adaptersProvider);
  }
}
