package com.mirodor.flagship.core.cart;

import com.mirodor.flagship.core.cart.data.CartProducts;
import com.mirodor.flagship.core.products.model.Product;
import com.mirodor.flagship.core.products.model.ProductType;

import g.a.s;

import kotlin.d0.c.p;

public interface CartRepository {

  s<CartProducts> observeItems();

  /**
   * action is typed over the cart.repository CartRepository, a different type from this interface,
   * and over the Product being added.
   */
  g.a.b_2 addItem(ProductType productType, p<? super com.mirodor.flagship.core.cart.repository.CartRepository, ? super Product, ? extends g.a.b_2> action);
}
