/*
 * Dagger factory that creates a new CancelServiceRepositoryImpl on each get(), pairing a
 * CancelServiceApi with ServiceCancelAdapters taken fresh from their providers.
 */
package com.mirodor.flagship.core.cancelservice.repository;

import com.mirodor.flagship.core.cancelservice.endpoints.CancelServiceApi;
import com.mirodor.flagship.core.service.model.ServiceCancelAdapters;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CancelServiceFactory implements Factory<CancelServiceRepositoryImpl> {
  private final Provider<CancelServiceApi> serviceApiProvider;

  private final Provider<ServiceCancelAdapters> adaptersProvider;

  public CancelServiceFactory(
      Provider<CancelServiceApi> serviceApiProvider, Provider<ServiceCancelAdapters> adaptersProvider) {
    this.serviceApiProvider = serviceApiProvider;
    this.adaptersProvider = adaptersProvider;
  }

  @Override
  public CancelServiceRepositoryImpl get() {
    return new CancelServiceRepositoryImpl(serviceApiProvider.get(), adaptersProvider.get());
  }

  /**
   * Static shortcut over the constructor; it calls neither provider, so nothing is built until
   * get().
   */
  public static CancelServiceFactory create(
      Provider<CancelServiceApi> serviceApiProvider, Provider<ServiceCancelAdapters> adaptersProvider) {
    return new CancelServiceFactory(serviceApiProvider, adaptersProvider);
  }
}
