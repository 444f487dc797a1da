package com.mirodor.flagship.core.mapping;

import android.content.SharedPreferences;

import account.impl.FirebaseTokenSource;

import com.mirodor.flagship.core.environment.loader.ServiceConfig;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new authorization header interceptor on each get() from a ServiceConfig, a FirebaseTokenSource and
 * SharedPreferences.
 */
public final class SessionFactory implements Factory<VmAuthorizationHeaderInterceptor> {
  private final Provider<ServiceConfig> apiProvider;

  private final Provider<FirebaseTokenSource> clientProvider;

  private final Provider<SharedPreferences> preferencesProvider;

  public SessionFactory(Provider<ServiceConfig> apiProvider,
                        Provider<FirebaseTokenSource> clientProvider,
                        Provider<SharedPreferences> preferencesProvider) {
    this.apiProvider = apiProvider;
    this.clientProvider = clientProvider;
    this.preferencesProvider = preferencesProvider;
  }

  /**
   * Arguments follow the interceptor constructor's order: ServiceConfig, FirebaseTokenSource, then
   * SharedPreferences. All three providers are read on every call.
   */
  @Override
  public VmAuthorizationHeaderInterceptor get() {
    return new VmAuthorizationHeaderInterceptor(apiProvider.get(), clientProvider.get(),
        preferencesProvider.get());
  }

  public static SessionFactory create(Provider<ServiceConfig> apiProvider,
                                      Provider<FirebaseTokenSource> clientProvider,
                                      Provider<SharedPreferences> preferencesProvider) {
    return new SessionFactory(apiProvider, clientProvider, preferencesProvider);
  }
}
