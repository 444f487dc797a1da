/*
 * Dagger factory that produces the LiveAgent message registry by calling
 * LiveAgentModule.provideMessageRegistry on every get.
 */
package com.salesforce.android.sos.liveagent;

import com.salesforce.android.service.common.liveagentclient.LiveAgentMessageRegistry;

import dagger.internal.Factory;

public final class LiveAgentModule_ProvideMessageRegistryFactory implements Factory<LiveAgentMessageRegistry> {
  private final LiveAgentModule module;

  public LiveAgentModule_ProvideMessageRegistryFactory(LiveAgentModule module) {
    this.module = module;
  }

  @Override
  public LiveAgentMessageRegistry get() {
    LiveAgentMessageRegistry result = module.provideMessageRegistry();
    // A null registry fails here at once, so consumers never receive a null registry.
    if (result == null) throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  public static Factory<LiveAgentMessageRegistry> create(LiveAgentModule module) {
    return new LiveAgentModule_ProvideMessageRegistryFactory(module);
  }
}
