/*
 * Dagger factory for LiveAgentQueue.Builder. Each get fetches a Context from its provider and
 * hands it to LiveAgentModule.provideLiveAgentQueue, which returns a builder bound to that
 * Context.
 */
package com.salesforce.android.sos.liveagent;

import android.content.Context;

import com.salesforce.android.service.common.liveagentclient.integrity.LiveAgentQueue;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LiveAgentModule_ProvideLiveAgentQueueFactory implements Factory<LiveAgentQueue.Builder> {
  private final LiveAgentModule module;
  private final Provider<Context> contextProvider;

  public LiveAgentModule_ProvideLiveAgentQueueFactory(LiveAgentModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public LiveAgentQueue.Builder get() {
    // The Context is looked up per call, not captured at construction, and a null builder is
    // rejected right after.
    LiveAgentQueue.Builder result = module.provideLiveAgentQueue(contextProvider.get());
    if (result == null) throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  public static Factory<LiveAgentQueue.Builder> create(LiveAgentModule module, Provider<Context> contextProvider) {
    return new LiveAgentModule_ProvideLiveAgentQueueFactory(module, contextProvider);
  }
}
