/*
 * Stateless Dagger factory with one shared instance. Each get returns a new
 * ExternalPostCheckoutRoute built with no arguments.
 */
package app.deeplink.builders;

import dagger.internal.Factory;

public final class WebHandlerFactory implements Factory<ExternalPostCheckoutRoute> {
  private static final WebHandlerFactory INSTANCE = new WebHandlerFactory();

  public static WebHandlerFactory getInstance() {
    return INSTANCE;
  }

  @Override
  public ExternalPostCheckoutRoute get() {
    return new ExternalPostCheckoutRoute();
  }
}
