/*
 * Builds a DevicePurchaseUrlRepository for Dagger from three providers. Each get() queries the
 * ServiceConfig, FirebaseTokenSource and ToggleStore providers once, in that order, and passes the
 * results to a new repository. Unlike the view model factories beside it, it injects no Context
 * afterwards.
 */
package com.mirodor.flagship.core.u.providers;

import account.impl.FirebaseTokenSource;

import com.mirodor.flagship.core.environment.loader.ServiceConfig;

import com.mirodor.flagship.core.toggle.ToggleStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServiceFactory implements Factory<DevicePurchaseUrlRepository> {
  private final Provider<ServiceConfig> repositoryProvider;

  private final Provider<FirebaseTokenSource> clientProvider;

  private final Provider<ToggleStore> settingsProvider;

  public ServiceFactory(Provider<ServiceConfig> repositoryProvider,
      Provider<FirebaseTokenSource> clientProvider, Provider<ToggleStore> settingsProvider) {
    this.repositoryProvider = repositoryProvider;
    this.clientProvider = clientProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public DevicePurchaseUrlRepository get() {
    // Java evaluates arguments left to right, so if one provider throws, the providers after it
    // are not called and no repository is built.
    return new DevicePurchaseUrlRepository(repositoryProvider.get(), clientProvider.get(), settingsProvider.get());
  }

  public static ServiceFactory create(Provider<ServiceConfig> repositoryProvider,
      Provider<FirebaseTokenSource> clientProvider, Provider<ToggleStore> settingsProvider) {
    return new ServiceFactory(repositoryProvider, clientProvider, settingsProvider);
  }
}
