/*
 * Dagger factory for PaymentAdapter: create() returns one shared factory, while get() and
 * newPaymentAdapter() each construct a fresh adapter.
 */
package com.mirodor.flagship.payment.model;

import dagger.internal.Factory;

public final class PaymentAdapter_Factory implements Factory<PaymentAdapter> {
  private static final PaymentAdapter_Factory INSTANCE = new PaymentAdapter_Factory();

  @Override
  public PaymentAdapter get() {
    return new PaymentAdapter();
  }

  public static PaymentAdapter_Factory create() {
    return INSTANCE;
  }

  public static PaymentAdapter newPaymentAdapter() {
    return new PaymentAdapter();
  }
}
