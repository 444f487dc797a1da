package com.mirodor.flagship.core.auth;

import android.content.SharedPreferences;

import account.impl.AccountManager2;
import account.impl.AccountRepository;

import app.auth.activation.ActivationStore;
import app.auth.activation.BiometricHelper;
import app.registration.storage.SettingsStore;

import c.r.h.s.compat.device.StateStore;

import com.mirodor.flagship.core.analytics.AnalyticsTracker;
import com.mirodor.flagship.core.cart.repository.CartRepository;
import com.mirodor.flagship.core.toggle.RemoteConfigRepository;

import d.b.e_2;

import h.a.a;

/**
 * Each get() call builds a new SignOutManager and fetches all eleven dependencies at that moment.
 * The constructor only stores the suppliers.
 */
public final class SessionServiceFactory implements e_2<SignOutManager> {
  private final a<AccountRepository> configProvider;

  private final a<CartRepository> cartProvider;

  private final a<StateStore> cacheProvider;

  private final a<ActivationStore> storageProvider;

  private final a<BiometricHelper> apiProvider;

  private final a<AnalyticsTracker> tokenProvider;

  private final a<RemoteConfigRepository> accountProvider;

  private final a<AccountManager2> eventBusProvider;

  private final a<SettingsStore> clientProvider;

  private final a<SharedPreferences> prefsProvider;

  private final a<SharedPreferences> secureProvider;

  public SessionServiceFactory(a<AccountRepository> configProvider,
      a<CartRepository> cartProvider, a<StateStore> cacheProvider,
      a<ActivationStore> storageProvider, a<BiometricHelper> apiProvider,
      a<AnalyticsTracker> tokenProvider, a<RemoteConfigRepository> accountProvider,
      a<AccountManager2> eventBusProvider, a<SettingsStore> clientProvider,
      a<SharedPreferences> prefsProvider, a<SharedPreferences> secureProvider) {
    this.configProvider = configProvider;
    this.cartProvider = cartProvider;
    this.cacheProvider = cacheProvider;
    this.storageProvider = storageProvider;
    this.apiProvider = apiProvider;
    this.tokenProvider = tokenProvider;
    this.accountProvider = accountProvider;
    this.eventBusProvider = eventBusProvider;
    this.clientProvider = clientProvider;
    this.prefsProvider = prefsProvider;
    this.secureProvider = secureProvider;
  }

  @Override
  public SignOutManager get() {
    // Argument order must match the SignOutManager constructor. Match by declared type, not field
    // name. prefsProvider must stay before secureProvider: both supply SharedPreferences, so
    // swapping them still compiles but hands over the wrong store.
    return new SignOutManager(configProvider.get(), cartProvider.get(), cacheProvider.get(), storageProvider.get(), apiProvider.get(), tokenProvider.get(), accountProvider.get(), eventBusProvider.get(), clientProvider.get(), prefsProvider.get(), secureProvider.get());
  }

  /**
   * Static entry point with the same parameter order as the constructor.
   */
  public static SessionServiceFactory create(a<AccountRepository> configProvider,
      a<CartRepository> cartProvider, a<StateStore> cacheProvider,
      a<ActivationStore> storageProvider, a<BiometricHelper> apiProvider,
      a<AnalyticsTracker> tokenProvider, a<RemoteConfigRepository> accountProvider,
      a<AccountManager2> eventBusProvider, a<SettingsStore> clientProvider,
      a<SharedPreferences> prefsProvider, a<SharedPreferences> secureProvider) {
    return new SessionServiceFactory(configProvider, cartProvider, cacheProvider, storageProvider, apiProvider, tokenProvider, accountProvider, eventBusProvider, clientProvider, prefsProvider, secureProvider);
  }
}
