/*
 * Stateless Dagger factory shared through one static instance. Each get builds a new
 * DeepLinkUriParser with no arguments.
 */
package app.deeplink.builders;

import dagger.internal.Factory;

public final class DeepLinkHandlerFactory implements Factory<DeepLinkUriParser> {
  private static final DeepLinkHandlerFactory INSTANCE = new DeepLinkHandlerFactory();

  public static DeepLinkHandlerFactory getInstance() {
    return INSTANCE;
  }

  @Override
  public DeepLinkUriParser get() {
    return new DeepLinkUriParser();
  }
}
