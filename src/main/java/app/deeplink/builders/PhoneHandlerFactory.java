package app.deeplink.builders;

import d.b.e_2;

public final class PhoneHandlerFactory implements e_2<InviteRoute> {
  /**
   * One shared factory, yet get creates a new InviteRoute on every call.
   */
  private static final PhoneHandlerFactory INSTANCE = new PhoneHandlerFactory();

  public static PhoneHandlerFactory getInstance() {
    return INSTANCE;
  }

  @Override
  public InviteRoute get() {
    return new InviteRoute();
  }
}
