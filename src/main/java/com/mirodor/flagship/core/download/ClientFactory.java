/*
 * Dagger factory that wraps the ServiceConfig supplied by its provider in a new
 * FirebaseInitializer on each get() call.
 */
package com.mirodor.flagship.core.download;

import com.mirodor.flagship.core.environment.loader.ServiceConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ClientFactory implements Factory<FirebaseInitializer> {
  private final Provider<ServiceConfig> serviceConfig;

  public ClientFactory(Provider<ServiceConfig> serviceConfig) {
    this.serviceConfig = serviceConfig;
  }

  public static ClientFactory create(Provider<ServiceConfig> serviceConfig) {
    return new ClientFactory(serviceConfig);
  }

  @Override
  public FirebaseInitializer get() {
    // The ServiceConfig provider is queried per call, so whether initializers share a config
    // depends on that provider's own scope.
    return new FirebaseInitializer(serviceConfig.get());
  }
}
