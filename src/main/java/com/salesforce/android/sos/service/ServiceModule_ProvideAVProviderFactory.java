/*
 * Hands Dagger the ServiceModule's audio/video provider and rejects a null result with a
 * NullPointerException.
 */
package com.salesforce.android.sos.service;

import com.salesforce.android.sos.provider.AVProvider;

import dagger.internal.Factory;

public final class ServiceModule_ProvideAVProviderFactory implements Factory<AVProvider> {
  private final ServiceModule module;

  public ServiceModule_ProvideAVProviderFactory(ServiceModule module) {
    this.module = module;
  }

  @Override
  public AVProvider get() {
    // provideAVProvider builds a new OTProvider per call, so every get yields a separate provider
    // unless a caller keeps one.
    AVProvider provider = module.provideAVProvider();
    if (provider == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provider;
  }

  public static Factory<AVProvider> create(ServiceModule module) {
    return new ServiceModule_ProvideAVProviderFactory(module);
  }
}
