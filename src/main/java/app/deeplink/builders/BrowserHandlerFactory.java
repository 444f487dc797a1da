package app.deeplink.builders;

import d.b.e_2;

public final class BrowserHandlerFactory implements e_2<ServiceDeepLinkEntryBuilder> {
  /**
   * One shared factory, yet get creates a new ServiceDeepLinkEntryBuilder on every call.
   */
  private static final BrowserHandlerFactory INSTANCE = new BrowserHandlerFactory();

  public static BrowserHandlerFactory getInstance() {
    return INSTANCE;
  }

  @Override
  public ServiceDeepLinkEntryBuilder get() {
    return new ServiceDeepLinkEntryBuilder();
  }
}
