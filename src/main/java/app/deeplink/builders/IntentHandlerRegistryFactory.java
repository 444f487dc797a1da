package app.deeplink.builders;

import java.util.List;

import d.b.e_2;
import h.a.a;

public final class IntentHandlerRegistryFactory implements e_2<DeepLinkRouter> {
  private final a<List<IntentHandler>> handlers;

  public IntentHandlerRegistryFactory(a<List<IntentHandler>> handlers) {
    this.handlers = handlers;
  }

  public static IntentHandlerRegistryFactory create(a<List<IntentHandler>> handlers) {
    return new IntentHandlerRegistryFactory(handlers);
  }

  @Override
  public DeepLinkRouter get() {
    // The handler list is fetched on each call and handed whole to a new DeepLinkRouter.
    return new DeepLinkRouter(handlers.get());
  }
}
