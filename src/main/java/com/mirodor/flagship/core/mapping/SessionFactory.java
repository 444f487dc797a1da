package com.mirodor.flagship.core.mapping;

import android.content.SharedPreferences;

import account.impl.b0;

import com.mirodor.flagship.core.environment.loader.ServiceConfig;

/**
 * Builds a new authorization header interceptor on each get() from a ServiceConfig, a b0 and
 * SharedPreferences.
 */
public final class SessionFactory implements d.b.Factory<VmAuthorizationHeaderInterceptor> {
  private final h.a.Provider<ServiceConfig> apiProvider;

  private final h.a.Provider<b0> clientProvider;

  private final h.a.Provider<SharedPreferences> preferencesProvider;

  public SessionFactory(h.a.Provider<ServiceConfig> apiProvider,
                        h.a.Provider<b0> clientProvider,
                        h.a.Provider<SharedPreferences> preferencesProvider) {
    this.apiProvider = apiProvider;
    this.clientProvider = clientProvider;
    this.preferencesProvider = preferencesProvider;
  }

  /**
   * Arguments follow the interceptor constructor's order: ServiceConfig, b0, then
   * SharedPreferences. All three providers are read on every call.
   */
  @Override
  public VmAuthorizationHeaderInterceptor get() {
    return new VmAuthorizationHeaderInterceptor(apiProvider.get(), clientProvider.get(),
        preferencesProvider.get());
  }

  public static SessionFactory create(h.a.Provider<ServiceConfig> apiProvider,
                                      h.a.Provider<b0> clientProvider,
                                      h.a.Provider<SharedPreferences> preferencesProvider) {
    return new SessionFactory(apiProvider, clientProvider, preferencesProvider);
  }
}
