package com.mirodor.flagship.core.auth.session;

import android.content.SharedPreferences;

import account.impl.AccountManager2;
import account.impl.AccountRepository;

import com.mirodor.flagship.core.auth.model.OAuthAdapters;
import com.mirodor.flagship.core.auth.oauth.TokenService;

import d.b.d_2;
import d.b.e_2;

import h.a.a;

/**
 * Builds a new OAuthTokenRepository on each get() call.
 */
public final class OAuthStoreFactory implements e_2<OAuthTokenRepository> {
  private final a<SharedPreferences> prefsProvider;

  private final a<TokenService> tokenServiceProvider;

  private final a<AccountRepository> configProvider;

  private final a<AccountManager2> eventBusProvider;

  private final a<OAuthAdapters> adaptersProvider;

  public OAuthStoreFactory(a<SharedPreferences> prefsProvider,
      a<TokenService> tokenServiceProvider, a<AccountRepository> configProvider,
      a<AccountManager2> eventBusProvider, a<OAuthAdapters> adaptersProvider) {
    this.prefsProvider = prefsProvider;
    this.tokenServiceProvider = tokenServiceProvider;
    this.configProvider = configProvider;
    this.eventBusProvider = eventBusProvider;
    this.adaptersProvider = adaptersProvider;
  }

  @Override
  public OAuthTokenRepository get() {
    // The AccountRepository and AccountManager2 suppliers are passed through d_2.a, so get() is
    // not called on them here. The other three dependencies are fetched immediately.
    return new OAuthTokenRepository(prefsProvider.get(), tokenServiceProvider.get(), d_2.a(configProvider), d_2.a(eventBusProvider), adaptersProvider.get());
  }

  public static OAuthStoreFactory create(a<SharedPreferences> prefsProvider,
      a<TokenService> tokenServiceProvider, a<AccountRepository> configProvider,
      a<AccountManager2> eventBusProvider, a<OAuthAdapters> adaptersProvider) {
    return new OAuthStoreFactory(prefsProvider, tokenServiceProvider, configProvider, eventBusProvider, adaptersProvider);
  }
}
