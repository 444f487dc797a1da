package app.deeplink.builders;

import d.b.e_2;

public final class DeepLinkHandlerFactory implements e_2<DeepLinkUriParser> {
  /**
   * One shared factory, yet get creates a new DeepLinkUriParser on every call.
   */
  private static final DeepLinkHandlerFactory INSTANCE = new DeepLinkHandlerFactory();

  public static DeepLinkHandlerFactory getInstance() {
    return INSTANCE;
  }

  @Override
  public DeepLinkUriParser get() {
    return new DeepLinkUriParser();
  }
}
