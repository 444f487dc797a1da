/*
 * Cart contract: observeItems yields the cart contents as a Single, and addItem takes a product
 * type plus a callback that receives a cart repository and a product.
 */
package com.mirodor.flagship.core.cart;

import com.mirodor.flagship.core.cart.data.CartProducts;
import com.mirodor.flagship.core.products.model.Product;
import com.mirodor.flagship.core.products.model.ProductType;

import io.reactivex.Single;

import kotlin.jvm.functions.Function2;

public interface CartRepository {

  Single<CartProducts> observeItems();

  io.reactivex.Completable addItem(ProductType productType, Function2<? super com.mirodor.flagship.core.cart.repository.CartRepository, ? super Product, ? extends io.reactivex.Completable> action);
}
