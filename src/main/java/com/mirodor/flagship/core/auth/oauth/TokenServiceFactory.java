/*
 * Builds an OAuthRemoteRepository from OAuthApi and ServiceConfig providers, resolving both only
 * when get() is called and creating a new repository on each call.
 */
package com.mirodor.flagship.core.auth.oauth;

import com.mirodor.flagship.core.environment.loader.ServiceConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TokenServiceFactory implements Factory<OAuthRemoteRepository> {
  private final Provider<OAuthApi> tokenApiProvider;

  private final Provider<ServiceConfig> environmentRepositoryProvider;

  public TokenServiceFactory(Provider<OAuthApi> tokenApiProvider,
      Provider<ServiceConfig> environmentRepositoryProvider) {
    this.tokenApiProvider = tokenApiProvider;
    this.environmentRepositoryProvider = environmentRepositoryProvider;
  }

  @Override
  public OAuthRemoteRepository get() {
    return new OAuthRemoteRepository(tokenApiProvider.get(), environmentRepositoryProvider.get());
  }

  /**
   * Forwards both providers unchanged to the constructor and invokes neither, leaving all
   * resolution to get().
   */
  public static TokenServiceFactory create(Provider<OAuthApi> tokenApiProvider,
      Provider<ServiceConfig> environmentRepositoryProvider) {
    return new TokenServiceFactory(tokenApiProvider, environmentRepositoryProvider);
  }
}
