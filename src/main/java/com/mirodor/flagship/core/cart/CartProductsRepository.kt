/*
 * Combines a product store and a cart repository without keeping any state of its own. addItem
 * looks up one product by type, copies it into a new DefaultProduct and passes that copy, together
 * with the cart repository, to a block supplied by the caller. observeItems zips the cart with the
 * full product list into one CartProducts value. Each call builds a fresh reactive chain.
 */
package com.mirodor.flagship.core.cart

import com.mirodor.flagship.core.cart.data.CartProducts
import com.mirodor.flagship.core.cart.model.Cart
import com.mirodor.flagship.core.cart.repository.CartRepository
import com.mirodor.flagship.core.products.model.DefaultProduct
import com.mirodor.flagship.core.products.model.Product
import com.mirodor.flagship.core.products.model.ProductType
import com.mirodor.flagship.core.products.repository.CartStore
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import timber.log.Timber

class CartProductsRepository(private val productRepository: CartStore,
                             private val cartRepository: CartRepository) :
        com.mirodor.flagship.core.cart.CartRepository {

    override fun addItem(productType: ProductType,
                         addItemBlock: (cartRepository: CartRepository, productToAdd: Product) -> Completable): Completable {
        return productRepository.getProduct(productType)
                .flatMapCompletable { product: Product ->
                    val productToAdd = DefaultProduct(product.itemId, product.type, product.name, 1)

                    // The returned Completable completes exactly as the block's Completable does.
                    // If getProduct errors, the block is never invoked.
                    addItemBlock.invoke(cartRepository, productToAdd)
                }
    }

    class CartProductsZipper : BiFunction<Cart, List<Product>, CartProducts> {
        override fun apply(cart: Cart, products: List<Product>): CartProducts =
                CartProducts(cart, products)
    }

    override fun observeItems(): Single<CartProducts> {
        Timber.d("[getCartProducts]")

        // zip emits only when both Singles succeed, and an error in either fails the result. The
        // two false flags are passed unchanged to getCart.
        return Single.zip(
                cartRepository.getCart(false, false),
                productRepository.getProducts(),
                CartProductsZipper())
    }

}
