package com.mirodor.flagship.core.auth.oauth;

import com.mirodor.flagship.core.environment.loader.ServiceConfig;

import d.b.e_2;

import h.a.a;

public final class TokenServiceFactory implements e_2<OAuthRemoteRepository> {
  private final a<OAuthApi> tokenApiProvider;

  private final a<ServiceConfig> clientProvider;

  public TokenServiceFactory(a<OAuthApi> tokenApiProvider,
      a<ServiceConfig> clientProvider) {
    this.tokenApiProvider = tokenApiProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public OAuthRemoteRepository get() {
    // Creates a new OAuthRemoteRepository on every call. The OAuthApi is passed first and the
    // ServiceConfig second, as the constructor expects.
    return new OAuthRemoteRepository(tokenApiProvider.get(), clientProvider.get());
  }

  public static TokenServiceFactory create(a<OAuthApi> tokenApiProvider,
      a<ServiceConfig> clientProvider) {
    return new TokenServiceFactory(tokenApiProvider, clientProvider);
  }
}
