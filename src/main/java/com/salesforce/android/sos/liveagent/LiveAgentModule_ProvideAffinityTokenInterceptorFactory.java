/*
 * Dagger factory that produces an AffinityTokenInterceptor by calling
 * LiveAgentModule.provideAffinityTokenInterceptor on every get, with no caching of its own.
 */
package com.salesforce.android.sos.liveagent;

import com.salesforce.android.service.common.liveagentclient.interceptor.AffinityTokenInterceptor;

import dagger.internal.Factory;

public final class LiveAgentModule_ProvideAffinityTokenInterceptorFactory implements Factory<AffinityTokenInterceptor> {
  private final LiveAgentModule module;

  public LiveAgentModule_ProvideAffinityTokenInterceptorFactory(LiveAgentModule module) {
    this.module = module;
  }

  @Override
  public AffinityTokenInterceptor get() {
    AffinityTokenInterceptor result = module.provideAffinityTokenInterceptor();
    // A null from the module fails here at once, so consumers never receive a null interceptor.
    if (result == null) throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  public static Factory<AffinityTokenInterceptor> create(LiveAgentModule module) {
    return new LiveAgentModule_ProvideAffinityTokenInterceptorFactory(module);
  }
}
