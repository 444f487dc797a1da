package app.deeplink.builders;

import d.b.e_2;

public final class MailHandlerFactory implements e_2<HelpRoute> {
  /**
   * One shared factory, yet get creates a new HelpRoute on every call.
   */
  private static final MailHandlerFactory INSTANCE = new MailHandlerFactory();

  public static MailHandlerFactory getInstance() {
    return INSTANCE;
  }

  @Override
  public HelpRoute get() {
    return new HelpRoute();
  }
}
