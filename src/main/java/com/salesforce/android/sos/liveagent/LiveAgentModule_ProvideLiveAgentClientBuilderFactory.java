/*
 * Dagger factory for LiveAgentClient.Builder. Each get asks its two providers for a message
 * registry and an affinity-token interceptor, then passes them to
 * LiveAgentModule.provideLiveAgentClientBuilder. The providers are kept rather than their values,
 * so the dependencies are resolved each time get runs, not when the factory is created.
 */
package com.salesforce.android.sos.liveagent;

import com.salesforce.android.service.common.liveagentclient.LiveAgentClient;
import com.salesforce.android.service.common.liveagentclient.LiveAgentMessageRegistry;
import com.salesforce.android.service.common.liveagentclient.interceptor.AffinityTokenInterceptor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LiveAgentModule_ProvideLiveAgentClientBuilderFactory implements Factory<LiveAgentClient.Builder> {
  private final LiveAgentModule module;
  private final Provider<LiveAgentMessageRegistry> messageRegistryProvider;
  private final Provider<AffinityTokenInterceptor> affinityTokenInterceptorProvider;

  public LiveAgentModule_ProvideLiveAgentClientBuilderFactory(LiveAgentModule module, Provider<LiveAgentMessageRegistry> messageRegistryProvider, Provider<AffinityTokenInterceptor> affinityTokenInterceptorProvider) {
    this.module = module;
    this.messageRegistryProvider = messageRegistryProvider;
    this.affinityTokenInterceptorProvider = affinityTokenInterceptorProvider;
  }

  @Override
  public LiveAgentClient.Builder get() {
    // The registry provider is queried before the interceptor provider, matching the module
    // method's argument order.
    LiveAgentClient.Builder result = module.provideLiveAgentClientBuilder(messageRegistryProvider.get(), affinityTokenInterceptorProvider.get());
    // A null builder is turned into an immediate NullPointerException instead of reaching
    // LiveAgentSosSession.
    if (result == null) throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  /**
   * Static entry point equivalent to the constructor, returned as the Factory interface.
   */
  public static Factory<LiveAgentClient.Builder> create(LiveAgentModule module, Provider<LiveAgentMessageRegistry> messageRegistryProvider, Provider<AffinityTokenInterceptor> affinityTokenInterceptorProvider) {
    return new LiveAgentModule_ProvideLiveAgentClientBuilderFactory(module, messageRegistryProvider, affinityTokenInterceptorProvider);
  }
}
