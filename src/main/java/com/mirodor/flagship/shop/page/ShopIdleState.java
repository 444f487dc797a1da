/*
 * A single idle marker: INSTANCE is built once, with null passed upward.
 */
package com.mirodor.flagship.shop.page;

public final class ShopIdleState extends SerializableModel {
  public static final ShopIdleState INSTANCE = new ShopIdleState();

  private ShopIdleState() {
    super(null);
  }
}
