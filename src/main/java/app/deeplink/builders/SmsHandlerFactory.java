/*
 * Stateless Dagger factory with one shared instance. Each get returns a new ReferralSuccessRoute
 * built with no arguments.
 */
package app.deeplink.builders;

import dagger.internal.Factory;

public final class SmsHandlerFactory implements Factory<ReferralSuccessRoute> {
  private static final SmsHandlerFactory INSTANCE = new SmsHandlerFactory();

  public static SmsHandlerFactory getInstance() {
    return INSTANCE;
  }

  @Override
  public ReferralSuccessRoute get() {
    return new ReferralSuccessRoute();
  }
}
