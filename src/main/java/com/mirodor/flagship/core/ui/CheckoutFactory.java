/*
 * Dagger factory that holds six providers for AppInitializationViewModel. A get() call evaluates
 * constructor arguments left to right, so the ServiceConfig, VersioningStore and SecurityProvider
 * providers are queried in that order. If one throws, the later ones are skipped and no view model
 * is made. The session and config-loader providers are wrapped rather than queried, and the
 * Context provider is queried last.
 */
package com.mirodor.flagship.core.ui;

import android.content.Context;

import com.mirodor.flagship.core.appconfig.local.ConfigLoader;

import com.mirodor.flagship.core.auth.session.SessionActions;

import com.mirodor.flagship.core.environment.loader.ServiceConfig;

import com.mirodor.flagship.core.security.repository.SecurityProvider;

import com.mirodor.flagship.core.util.ContextInjector;

import com.mirodor.flagship.core.versioning.di.VersioningStore;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() returns a new AppInitializationViewModel. Three dependencies are resolved immediately, and two are
 * passed on through dagger.internal.DoubleCheck.provider.
 */
public final class CheckoutFactory implements Factory<AppInitializationViewModel> {
  private final Provider<ServiceConfig> environmentRepositoryProvider;

  private final Provider<VersioningStore> versioningRepositoryProvider;

  private final Provider<SecurityProvider> securityProvider;

  /**
   * This class never queries it directly; it reaches the view model only inside a DoubleCheck
   * wrapper.
   */
  private final Provider<SessionActions> oAuthRepositoryProvider;

  /**
   * Like the session provider, it is handed over wrapped, so a ConfigLoader is obtained only if
   * the view model asks for one.
   */
  private final Provider<ConfigLoader> appConfigLoadRepositoryProvider;

  private final Provider<Context> contextProvider;

  public CheckoutFactory(Provider<ServiceConfig> environmentRepositoryProvider,
      Provider<VersioningStore> versioningRepositoryProvider, Provider<SecurityProvider> securityProvider,
      Provider<SessionActions> oAuthRepositoryProvider, Provider<ConfigLoader> appConfigLoadRepositoryProvider,
      Provider<Context> contextProvider) {
    this.environmentRepositoryProvider = environmentRepositoryProvider;
    this.versioningRepositoryProvider = versioningRepositoryProvider;
    this.securityProvider = securityProvider;
    this.oAuthRepositoryProvider = oAuthRepositoryProvider;
    this.appConfigLoadRepositoryProvider = appConfigLoadRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * DoubleCheck.provider wraps a provider so that its first get() result is cached and returned by
   * later calls. A wrapper is made on each call here, so unless a provider is already a
   * DoubleCheck, each view model gets its own cache.
   */
  @Override
  public AppInitializationViewModel get() {
    // Only the config, versioning and security providers have get() called here. The session and
    // config loader providers go to dagger.internal.DoubleCheck.provider as providers, without a get() call in this method.
    AppInitializationViewModel instance = new AppInitializationViewModel(environmentRepositoryProvider.get(), versioningRepositoryProvider.get(), securityProvider.get(), dagger.internal.DoubleCheck.provider(oAuthRepositoryProvider), dagger.internal.DoubleCheck.provider(appConfigLoadRepositoryProvider));
    // The Context comes after construction, so AppInitializationViewModel's constructor cannot use it.
    ContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  /**
   * Static counterpart of the constructor, taking the same six providers in the same order.
   */
  public static CheckoutFactory create(Provider<ServiceConfig> environmentRepositoryProvider,
      Provider<VersioningStore> versioningRepositoryProvider, Provider<SecurityProvider> securityProvider,
      Provider<SessionActions> oAuthRepositoryProvider, Provider<ConfigLoader> appConfigLoadRepositoryProvider,
      Provider<Context> contextProvider) {
    return new CheckoutFactory(environmentRepositoryProvider, versioningRepositoryProvider, securityProvider, oAuthRepositoryProvider, appConfigLoadRepositoryProvider, contextProvider);
  }
}
