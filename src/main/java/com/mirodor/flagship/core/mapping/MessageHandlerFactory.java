/*
 * Dagger factory that builds a headers interceptor from a TokenStore.
 */
package com.mirodor.flagship.core.mapping;

import com.mirodor.flagship.core.deviceid.TokenStore;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class MessageHandlerFactory implements Factory<ApigeeHeadersInterceptor> {
  private final Provider<TokenStore> tokenStoreProvider;

  public MessageHandlerFactory(Provider<TokenStore> tokenStoreProvider) {
    this.tokenStoreProvider = tokenStoreProvider;
  }

  @Override
  public ApigeeHeadersInterceptor get() {
    // The TokenStore provider is read on each call, so every get() constructs a new interceptor
    // around whatever store the provider returns.
    return new ApigeeHeadersInterceptor(tokenStoreProvider.get());
  }

  public static MessageHandlerFactory create(Provider<TokenStore> tokenStoreProvider) {
    return new MessageHandlerFactory(tokenStoreProvider);
  }
}
