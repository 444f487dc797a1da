/*
 * Dagger factory shared through one static instance; get() creates a new SslSessionHolder on each
 * call, and the holder has no fields.
 */
package com.mirodor.flagship.core.ssl;

import dagger.internal.Factory;

public final class SslSessionHolderFactory implements Factory<SslSessionHolder> {
  private static final SslSessionHolderFactory INSTANCE = new SslSessionHolderFactory();

  public static SslSessionHolderFactory getInstance() {
    return INSTANCE;
  }

  @Override
  public SslSessionHolder get() {
    return new SslSessionHolder();
  }
}
