/*
 * Supplies NetworkCheck to Dagger: each get() resolves an OTNetworkCheck from its provider and
 * passes it through the module's binding method, which returns it as the interface type.
 */
package com.salesforce.android.sos.networkcheck;

import com.salesforce.android.sos.networkcheck.opentok.OTNetworkCheck;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetworkCheckModule_ProvideNetworkCheckFactory implements Factory<NetworkCheck> {
  private final NetworkCheckModule module;
  private final Provider<OTNetworkCheck> otNetworkCheckProvider;

  public NetworkCheckModule_ProvideNetworkCheckFactory(NetworkCheckModule module, Provider<OTNetworkCheck> otNetworkCheckProvider) {
    this.module = module;
    this.otNetworkCheckProvider = otNetworkCheckProvider;
  }

  @Override
  public NetworkCheck get() {
    NetworkCheck networkCheck = module.provideNetworkCheck(otNetworkCheckProvider.get());
    // The binding is not marked nullable, so a null result fails here rather than later inside
    // NetworkCheckManager.startTest.
    if (networkCheck == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return networkCheck;
  }

  public static Factory<NetworkCheck> create(NetworkCheckModule module, Provider<OTNetworkCheck> otNetworkCheckProvider) {
    return new NetworkCheckModule_ProvideNetworkCheckFactory(module, otNetworkCheckProvider);
  }
}
