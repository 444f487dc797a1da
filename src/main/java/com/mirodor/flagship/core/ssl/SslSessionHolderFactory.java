package com.mirodor.flagship.core.ssl;

public final class SslSessionHolderFactory implements d.b.e_2<SslSessionHolder> {
  /**
   * One shared stateless factory. Each get() returns a new SslSessionHolder.
   */
  private static final SslSessionHolderFactory INSTANCE = new SslSessionHolderFactory();

  public static SslSessionHolderFactory getInstance() {
    return INSTANCE;
  }

  @Override
  public SslSessionHolder get() {
    return new SslSessionHolder();
  }
}
