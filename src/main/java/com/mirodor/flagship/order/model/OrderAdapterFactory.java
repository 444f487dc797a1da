/*
 * Dagger factory for OrderAdapter: create() hands back one shared factory, while each get() makes
 * a new adapter.
 */
package com.mirodor.flagship.order.model;

import dagger.internal.Factory;

public final class OrderAdapterFactory implements Factory<OrderAdapter> {
  private static final OrderAdapterFactory INSTANCE = new OrderAdapterFactory();

  @Override
  public OrderAdapter get() {
    return new OrderAdapter();
  }

  public static OrderAdapterFactory create() {
    return INSTANCE;
  }
}
