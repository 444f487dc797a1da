package app.deeplink.builders;

import d.b.e_2;

public final class WebHandlerFactory implements e_2<ExternalPostCheckoutRoute> {
  /**
   * One shared factory, yet get creates a new ExternalPostCheckoutRoute on every call.
   */
  private static final WebHandlerFactory INSTANCE = new WebHandlerFactory();

  public static WebHandlerFactory getInstance() {
    return INSTANCE;
  }

  @Override
  public ExternalPostCheckoutRoute get() {
    return new ExternalPostCheckoutRoute();
  }
}
