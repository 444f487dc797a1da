package com.mirodor.flagship.core.mapping;

import com.mirodor.flagship.core.deviceid.TokenStore;

/**
 * Builds a new headers interceptor on each get(), reading the TokenStore from the provider at that
 * moment.
 */
public final class MessageHandlerFactory implements d.b.Factory<ApigeeHeadersInterceptor> {
  private final h.a.Provider<TokenStore> provider;

  public MessageHandlerFactory(h.a.Provider<TokenStore> provider) {
    this.provider = provider;
  }

  @Override
  public ApigeeHeadersInterceptor get() {
    return new ApigeeHeadersInterceptor(provider.get());
  }

  public static MessageHandlerFactory create(h.a.Provider<TokenStore> provider) {
    return new MessageHandlerFactory(provider);
  }
}
