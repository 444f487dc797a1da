/*
 * Dagger factory for the SessionInfoSource binding, built like the SessionClient factory.
 * provideSessionInfoSource returns the LiveAgentSosSession it is given, so whenever the provider
 * hands out one shared session, SessionInfoSource and SessionClient resolve to that same object.
 */
package com.salesforce.android.sos.client;

import com.salesforce.android.sos.liveagent.LiveAgentSosSession;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ClientModule_ProvideSessionInfoSourceFactory implements Factory<SessionInfoSource> {
  private final ClientModule module;

  private final Provider<LiveAgentSosSession> clientProvider;

  public ClientModule_ProvideSessionInfoSourceFactory(ClientModule module,
      Provider<LiveAgentSosSession> clientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
  }

  @Override
  public SessionInfoSource get() {
    // A null here can only come from the provider, because the module method returns its argument
    // unchanged.
    SessionInfoSource provided = module.provideSessionInfoSource(clientProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<SessionInfoSource> create(ClientModule module,
      Provider<LiveAgentSosSession> clientProvider) {
    return new ClientModule_ProvideSessionInfoSourceFactory(module, clientProvider);
  }
}
