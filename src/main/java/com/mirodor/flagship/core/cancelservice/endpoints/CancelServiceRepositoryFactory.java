/*
 * Dagger factory that builds a new CancelServiceEndpointsImpl on each get() from a
 * CancelServiceRetrofitApi and a ConfigSource, asking both providers again every time.
 */
package com.mirodor.flagship.core.cancelservice.endpoints;

import com.mirodor.flagship.core.appconfig.local.ConfigSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CancelServiceRepositoryFactory implements Factory<CancelServiceEndpointsImpl> {
  private final Provider<CancelServiceRetrofitApi> retrofitApiProvider;

  private final Provider<ConfigSource> appConfigRepositoryProvider;

  public CancelServiceRepositoryFactory(
      Provider<CancelServiceRetrofitApi> retrofitApiProvider,
      Provider<ConfigSource> appConfigRepositoryProvider) {
    this.retrofitApiProvider = retrofitApiProvider;
    this.appConfigRepositoryProvider = appConfigRepositoryProvider;
  }

  @Override
  public CancelServiceEndpointsImpl get() {
    return new CancelServiceEndpointsImpl(retrofitApiProvider.get(), appConfigRepositoryProvider.get());
  }

  /**
   * Static shortcut over the constructor; it calls neither provider, so nothing is built until
   * get().
   */
  public static CancelServiceRepositoryFactory create(
      Provider<CancelServiceRetrofitApi> retrofitApiProvider,
      Provider<ConfigSource> appConfigRepositoryProvider) {
    return new CancelServiceRepositoryFactory(retrofitApiProvider, appConfigRepositoryProvider);
  }
}
