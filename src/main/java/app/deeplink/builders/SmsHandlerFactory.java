package app.deeplink.builders;

import d.b.e_2;

public final class SmsHandlerFactory implements e_2<ReferralSuccessRoute> {
  /**
   * One shared factory, yet get creates a new ReferralSuccessRoute on every call.
   */
  private static final SmsHandlerFactory INSTANCE = new SmsHandlerFactory();

  public static SmsHandlerFactory getInstance() {
    return INSTANCE;
  }

  @Override
  public ReferralSuccessRoute get() {
    return new ReferralSuccessRoute();
  }
}
