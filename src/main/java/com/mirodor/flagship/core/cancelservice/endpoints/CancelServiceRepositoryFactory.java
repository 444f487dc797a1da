package com.mirodor.flagship.core.cancelservice.endpoints;

import com.mirodor.flagship.core.appconfig.local.ConfigSource;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new CancelServiceEndpointsImpl on every get(). Both providers are read at each call
 * rather than at construction.
 */
public final class CancelServiceRepositoryFactory implements Factory<CancelServiceEndpointsImpl> {
  private final Provider<CancelServiceRetrofitApi> retrofitApiProvider;

  private final Provider<ConfigSource> networkModuleProvider;

  public CancelServiceRepositoryFactory(
      Provider<CancelServiceRetrofitApi> retrofitApiProvider,
      Provider<ConfigSource> networkModuleProvider) {
    this.retrofitApiProvider = retrofitApiProvider;
    this.networkModuleProvider = networkModuleProvider;
  }

  @Override
  public CancelServiceEndpointsImpl get() {
    return new CancelServiceEndpointsImpl(retrofitApiProvider.get(), networkModuleProvider.get());
  }

  /**
   * A static alternative to the constructor that only stores the providers.
   */
  public static CancelServiceRepositoryFactory create(
      Provider<CancelServiceRetrofitApi> retrofitApiProvider,
      Provider<ConfigSource> networkModuleProvider) {
    return new CancelServiceRepositoryFactory(retrofitApiProvider, networkModuleProvider);
  }
}
