/*
 * Dagger factory for the SessionClient binding. Each get() asks the provider for a
 * LiveAgentSosSession and passes it through ClientModule.provideClient, which returns that same
 * object, so the session client is the live agent session itself.
 */
package com.salesforce.android.sos.client;

import com.salesforce.android.sos.liveagent.LiveAgentSosSession;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ClientModule_ProvideClientFactory implements Factory<SessionClient> {
  private final ClientModule module;

  private final Provider<LiveAgentSosSession> clientProvider;

  public ClientModule_ProvideClientFactory(ClientModule module,
      Provider<LiveAgentSosSession> clientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
  }

  @Override
  public SessionClient get() {
    SessionClient provided = module.provideClient(clientProvider.get());
    // provideClient returns its argument, so this throws only when the provider yields null, which
    // keeps a null from being injected as the client.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<SessionClient> create(ClientModule module,
      Provider<LiveAgentSosSession> clientProvider) {
    return new ClientModule_ProvideClientFactory(module, clientProvider);
  }
}
