package com.mirodor.flagship.core.ssl;

public final class SslErrorCancellerFactory implements d.b.e_2<SslErrorCanceller> {
  /**
   * The factory holds no state, so one shared instance serves all callers. Each get() still
   * returns a new canceller.
   */
  private static final SslErrorCancellerFactory INSTANCE = new SslErrorCancellerFactory();

  public static SslErrorCancellerFactory getInstance() {
    return INSTANCE;
  }

  @Override
  public SslErrorCanceller get() {
    return new SslErrorCanceller();
  }
}
