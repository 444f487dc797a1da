/*
 * Stateless Dagger factory with one shared instance. Each get returns a new InviteRoute built with
 * no arguments.
 */
package app.deeplink.builders;

import dagger.internal.Factory;

public final class PhoneHandlerFactory implements Factory<InviteRoute> {
  private static final PhoneHandlerFactory INSTANCE = new PhoneHandlerFactory();

  public static PhoneHandlerFactory getInstance() {
    return INSTANCE;
  }

  @Override
  public InviteRoute get() {
    return new InviteRoute();
  }
}
