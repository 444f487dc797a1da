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

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() call builds Provider new SignOutManager and fetches all eleven dependencies at that moment.
 * The constructor only stores the suppliers.
 */
public final class SessionServiceFactory implements Factory<SignOutManager> {
  private final Provider<AccountRepository> configProvider;

  private final Provider<CartRepository> cartProvider;

  private final Provider<StateStore> cacheProvider;

  private final Provider<ActivationStore> storageProvider;

  private final Provider<BiometricHelper> apiProvider;

  private final Provider<AnalyticsTracker> tokenProvider;

  private final Provider<RemoteConfigRepository> accountProvider;

  private final Provider<AccountManager2> eventBusProvider;

  private final Provider<SettingsStore> clientProvider;

  private final Provider<SharedPreferences> prefsProvider;

  private final Provider<SharedPreferences> secureProvider;

  public SessionServiceFactory(Provider<AccountRepository> configProvider,
      Provider<CartRepository> cartProvider, Provider<StateStore> cacheProvider,
      Provider<ActivationStore> storageProvider, Provider<BiometricHelper> apiProvider,
      Provider<AnalyticsTracker> tokenProvider, Provider<RemoteConfigRepository> accountProvider,
      Provider<AccountManager2> eventBusProvider, Provider<SettingsStore> clientProvider,
      Provider<SharedPreferences> prefsProvider, Provider<SharedPreferences> secureProvider) {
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
  public static SessionServiceFactory create(Provider<AccountRepository> configProvider,
      Provider<CartRepository> cartProvider, Provider<StateStore> cacheProvider,
      Provider<ActivationStore> storageProvider, Provider<BiometricHelper> apiProvider,
      Provider<AnalyticsTracker> tokenProvider, Provider<RemoteConfigRepository> accountProvider,
      Provider<AccountManager2> eventBusProvider, Provider<SettingsStore> clientProvider,
      Provider<SharedPreferences> prefsProvider, Provider<SharedPreferences> secureProvider) {
    return new SessionServiceFactory(configProvider, cartProvider, cacheProvider, storageProvider, apiProvider, tokenProvider, accountProvider, eventBusProvider, clientProvider, prefsProvider, secureProvider);
  }
}
