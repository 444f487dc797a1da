package com.mirodor.flagship.core.cart.api;

import com.google.common.base.Optional;
import com.mirodor.flagship.core.cart.model.Cart;
import com.mirodor.flagship.core.cart.model.OrderTemplateRequest;
import com.mirodor.flagship.core.products.model.ProductLabel;
import com.mirodor.flagship.payment.model.CheckoutRequest;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

/**
 * Service for (remote) cart operations.
 */
public interface CartService {

    /**
     * Add items to the cart with the given id.
     */
    Completable addItems(String cartIdentifier, List<ProductLabel> items);

    /**
     * Fetch latest user's cart.
     */
    Single<Optional<Cart>> getCart(boolean isActivation);

    /**
     * Check out with the selected cart.
     */
    Completable checkout(String cartId, CheckoutRequest request);

    /**
     * Create or update cart with prefilled items.
     */
    Single<Optional<Cart>> createOrderTemplate(OrderTemplateRequest orderTemplateRequest);
}
