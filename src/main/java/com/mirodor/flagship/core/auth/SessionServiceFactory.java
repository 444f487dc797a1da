/*
 * Supplies SignOutManager instances to the dependency graph by holding one Provider per
 * collaborator and resolving all eleven only when get() is called. Construction does nothing
 * beyond storing the providers, so building the factory never creates any account, cart,
 * activation, analytics, config or preferences object. Each get() call asks every provider for a
 * value and passes them to a new SignOutManager. Whether those values are shared instances depends
 * on the providers handed in, not on this class. The static create method offers the same
 * construction with the same parameter order.
 */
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

public final class SessionServiceFactory implements Factory<SignOutManager> {
  private final Provider<AccountRepository> accountRepositoryProvider;

  private final Provider<CartRepository> cartRepositoryProvider;

  private final Provider<StateStore> serviceSignupInfoSupplementRepositoryProvider;

  private final Provider<ActivationStore> activationReadyRepositoryProvider;

  private final Provider<BiometricHelper> biometricAuthRepositoryProvider;

  private final Provider<AnalyticsTracker> analyticsManagerProvider;

  private final Provider<RemoteConfigRepository> remoteConfigRepositoryProvider;

  private final Provider<AccountManager2> ssoAccountRepoProvider;

  private final Provider<SettingsStore> registrationInfoRepositoryProvider;

  /**
   * First of two SharedPreferences providers. The two share a type, so only their position tells
   * them apart in the constructor, in create and in the SignOutManager call.
   */
  private final Provider<SharedPreferences> sharedPrefsProvider;

  /**
   * Second SharedPreferences provider, passed last to SignOutManager. It must stay distinct from
   * sharedPrefsProvider even though the compiler cannot tell the two apart.
   */
  private final Provider<SharedPreferences> navCartIconModuleInfoSharedPrefsProvider;

  /**
   * Stores each provider without calling it. The parameter order is the order get() uses for the
   * SignOutManager constructor, so a caller wiring the two SharedPreferences providers must keep
   * sharedPrefsProvider before navCartIconModuleInfoSharedPrefsProvider.
   */
  public SessionServiceFactory(Provider<AccountRepository> accountRepositoryProvider,
      Provider<CartRepository> cartRepositoryProvider, Provider<StateStore> serviceSignupInfoSupplementRepositoryProvider,
      Provider<ActivationStore> activationReadyRepositoryProvider, Provider<BiometricHelper> biometricAuthRepositoryProvider,
      Provider<AnalyticsTracker> analyticsManagerProvider, Provider<RemoteConfigRepository> remoteConfigRepositoryProvider,
      Provider<AccountManager2> ssoAccountRepoProvider, Provider<SettingsStore> registrationInfoRepositoryProvider,
      Provider<SharedPreferences> sharedPrefsProvider, Provider<SharedPreferences> navCartIconModuleInfoSharedPrefsProvider) {
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.cartRepositoryProvider = cartRepositoryProvider;
    this.serviceSignupInfoSupplementRepositoryProvider = serviceSignupInfoSupplementRepositoryProvider;
    this.activationReadyRepositoryProvider = activationReadyRepositoryProvider;
    this.biometricAuthRepositoryProvider = biometricAuthRepositoryProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.remoteConfigRepositoryProvider = remoteConfigRepositoryProvider;
    this.ssoAccountRepoProvider = ssoAccountRepoProvider;
    this.registrationInfoRepositoryProvider = registrationInfoRepositoryProvider;
    this.sharedPrefsProvider = sharedPrefsProvider;
    this.navCartIconModuleInfoSharedPrefsProvider = navCartIconModuleInfoSharedPrefsProvider;
  }

  @Override
  public SignOutManager get() {
    // Argument order must match the SignOutManager constructor. Match by declared type, not field
    // name. sharedPrefsProvider must stay before navCartIconModuleInfoSharedPrefsProvider: both supply SharedPreferences, so
    // swapping them still compiles but hands over the wrong store.
    return new SignOutManager(accountRepositoryProvider.get(), cartRepositoryProvider.get(), serviceSignupInfoSupplementRepositoryProvider.get(), activationReadyRepositoryProvider.get(), biometricAuthRepositoryProvider.get(), analyticsManagerProvider.get(), remoteConfigRepositoryProvider.get(), ssoAccountRepoProvider.get(), registrationInfoRepositoryProvider.get(), sharedPrefsProvider.get(), navCartIconModuleInfoSharedPrefsProvider.get());
  }

  /**
   * Static entry point that forwards its arguments unchanged and in the same order to the
   * constructor, so the same ordering rule for the two SharedPreferences providers applies here.
   */
  public static SessionServiceFactory create(Provider<AccountRepository> accountRepositoryProvider,
      Provider<CartRepository> cartRepositoryProvider, Provider<StateStore> serviceSignupInfoSupplementRepositoryProvider,
      Provider<ActivationStore> activationReadyRepositoryProvider, Provider<BiometricHelper> biometricAuthRepositoryProvider,
      Provider<AnalyticsTracker> analyticsManagerProvider, Provider<RemoteConfigRepository> remoteConfigRepositoryProvider,
      Provider<AccountManager2> ssoAccountRepoProvider, Provider<SettingsStore> registrationInfoRepositoryProvider,
      Provider<SharedPreferences> sharedPrefsProvider, Provider<SharedPreferences> navCartIconModuleInfoSharedPrefsProvider) {
    return new SessionServiceFactory(accountRepositoryProvider, cartRepositoryProvider, serviceSignupInfoSupplementRepositoryProvider, activationReadyRepositoryProvider, biometricAuthRepositoryProvider, analyticsManagerProvider, remoteConfigRepositoryProvider, ssoAccountRepoProvider, registrationInfoRepositoryProvider, sharedPrefsProvider, navCartIconModuleInfoSharedPrefsProvider);
  }
}
