/*
 * Stateless Dagger factory shared through one static instance; each get call returns a newly
 * constructed PortNumberMapper.
 */
package com.mirodor.flagship.core.cart.model;

import dagger.internal.Factory;

public final class CartSessionFactory implements Factory<PortNumberMapper> {
  private static final CartSessionFactory instance = new CartSessionFactory();

  public static CartSessionFactory getInstance() {
    return instance;
  }

  @Override
  public PortNumberMapper get() {
    return new PortNumberMapper();
  }
}
