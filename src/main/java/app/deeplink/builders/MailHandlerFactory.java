/*
 * Stateless Dagger factory with one shared instance. Each get returns a new HelpRoute.
 */
package app.deeplink.builders;

import dagger.internal.Factory;

public final class MailHandlerFactory implements Factory<HelpRoute> {
  private static final MailHandlerFactory INSTANCE = new MailHandlerFactory();

  public static MailHandlerFactory getInstance() {
    return INSTANCE;
  }

  @Override
  public HelpRoute get() {
    return new HelpRoute();
  }
}
