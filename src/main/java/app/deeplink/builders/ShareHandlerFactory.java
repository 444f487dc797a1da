/*
 * Stateless Dagger factory with one shared instance. Each get returns a new AccountDeepLinkRoute
 * built with no arguments.
 */
package app.deeplink.builders;

import dagger.internal.Factory;

public final class ShareHandlerFactory implements Factory<AccountDeepLinkRoute> {
  private static final ShareHandlerFactory INSTANCE = new ShareHandlerFactory();

  public static ShareHandlerFactory getInstance() {
    return INSTANCE;
  }

  @Override
  public AccountDeepLinkRoute get() {
    return new AccountDeepLinkRoute();
  }
}
