/*
 * A single loading marker: the private constructor keeps INSTANCE the only one.
 */
package com.mirodor.flagship.shop.page;

public final class ShopLoadingState extends SerializableModel {
  public static final ShopLoadingState INSTANCE = new ShopLoadingState();

  private ShopLoadingState() {
    super(null);
  }
}
