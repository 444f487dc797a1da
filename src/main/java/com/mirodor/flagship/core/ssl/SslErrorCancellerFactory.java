/*
 * Dagger factory shared through one static instance; get() still creates a new SslErrorCanceller
 * on each call, and the canceller holds no state.
 */
package com.mirodor.flagship.core.ssl;

import dagger.internal.Factory;

public final class SslErrorCancellerFactory implements Factory<SslErrorCanceller> {
  private static final SslErrorCancellerFactory INSTANCE = new SslErrorCancellerFactory();

  public static SslErrorCancellerFactory getInstance() {
    return INSTANCE;
  }

  @Override
  public SslErrorCanceller get() {
    return new SslErrorCanceller();
  }
}
