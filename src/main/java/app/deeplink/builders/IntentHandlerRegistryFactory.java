/*
 * Dagger factory that builds a DeepLinkRouter from the list of IntentHandler instances. That list
 * is taken from its provider on each get call.
 */
package app.deeplink.builders;

import java.util.List;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class IntentHandlerRegistryFactory implements Factory<DeepLinkRouter> {
  private final Provider<List<IntentHandler>> handlers;

  public IntentHandlerRegistryFactory(Provider<List<IntentHandler>> handlers) {
    this.handlers = handlers;
  }

  public static IntentHandlerRegistryFactory create(Provider<List<IntentHandler>> handlers) {
    return new IntentHandlerRegistryFactory(handlers);
  }

  @Override
  public DeepLinkRouter get() {
    // A fresh list is requested from the provider for every router.
    return new DeepLinkRouter(handlers.get());
  }
}
