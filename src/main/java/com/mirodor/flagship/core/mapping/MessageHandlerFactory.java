package com.mirodor.flagship.core.mapping;

import com.mirodor.flagship.core.deviceid.TokenStore;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new headers interceptor on each get(), reading the TokenStore from the provider at that
 * moment.
 */
public final class MessageHandlerFactory implements Factory<ApigeeHeadersInterceptor> {
  private final Provider<TokenStore> provider;

  public MessageHandlerFactory(Provider<TokenStore> provider) {
    this.provider = provider;
  }

  @Override
  public ApigeeHeadersInterceptor get() {
    return new ApigeeHeadersInterceptor(provider.get());
  }

  public static MessageHandlerFactory create(Provider<TokenStore> provider) {
    return new MessageHandlerFactory(provider);
  }
}
