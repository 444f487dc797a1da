/*
 * Dagger factory for LiveAgentSession.Builder. Each get fetches a Context from its provider and
 * hands it to LiveAgentModule.provideLiveAgentSession, which returns a builder bound to that
 * Context.
 */
package com.salesforce.android.sos.liveagent;

import android.content.Context;

import com.salesforce.android.service.common.liveagentclient.LiveAgentSession;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LiveAgentModule_ProvideLiveAgentSessionFactory implements Factory<LiveAgentSession.Builder> {
  private final LiveAgentModule module;
  private final Provider<Context> contextProvider;

  public LiveAgentModule_ProvideLiveAgentSessionFactory(LiveAgentModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public LiveAgentSession.Builder get() {
    // The Context is looked up per call, not captured at construction, and a null builder is
    // rejected right after.
    LiveAgentSession.Builder result = module.provideLiveAgentSession(contextProvider.get());
    if (result == null) throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  public static Factory<LiveAgentSession.Builder> create(LiveAgentModule module, Provider<Context> contextProvider) {
    return new LiveAgentModule_ProvideLiveAgentSessionFactory(module, contextProvider);
  }
}
