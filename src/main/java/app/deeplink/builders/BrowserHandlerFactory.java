/*
 * Stateless Dagger factory shared through one static instance. Each get builds a new
 * ServiceDeepLinkEntryBuilder with no arguments.
 */
package app.deeplink.builders;

import dagger.internal.Factory;

public final class BrowserHandlerFactory implements Factory<ServiceDeepLinkEntryBuilder> {
  private static final BrowserHandlerFactory INSTANCE = new BrowserHandlerFactory();

  public static BrowserHandlerFactory getInstance() {
    return INSTANCE;
  }

  @Override
  public ServiceDeepLinkEntryBuilder get() {
    return new ServiceDeepLinkEntryBuilder();
  }
}
