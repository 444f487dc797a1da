/*
 * Retrofit declarations for remote cart calls. Each takes a basePath marked as already encoded,
 * which is substituted without escaping so it may contain slashes. Adding items and checkout
 * target a specific cart id and return Completable. Order lookups and template creation return a
 * Single of an optional Cart. The activation lookup differs from getOrder only by its fixed
 * orderType=Activation query.
 */
package com.mirodor.flagship.core.cart.api;

import com.google.common.base.Optional;
import com.mirodor.flagship.core.cart.model.Cart;
import com.mirodor.flagship.core.cart.model.OrderTemplateRequest;
import com.mirodor.flagship.core.products.model.ProductLabel;
import com.mirodor.flagship.payment.model.CheckoutRequest;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface CartApi {

    /**
     * cart_id is not marked encoded, so Retrofit escapes it as a single path segment.
     */
    @POST("{basePath}/{cart_id}/additem")
    Completable addItemsToCart(@Path(value = "basePath", encoded = true) String basePath,
                                         @Path("cart_id") String cartIdentifier, @Body List<ProductLabel> lineItems);

    @GET("{basePath}/order?orderType=Activation")
    Single<Optional<Cart>> getActivationOrder(@Path(value = "basePath", encoded = true) String basePath);

    @GET("{basePath}/order")
    Single<Optional<Cart>> getOrder(@Path(value = "basePath", encoded = true) String basePath);

    @POST("{basePath}/{cart_id}/checkout")
    Completable checkoutCart(@Path(value = "basePath", encoded = true) String basePath,
            @Path("cart_id") String cartIdentifier, @Body CheckoutRequest checkoutRequest);

    @POST("{basePath}/integration/OrderTemplate_OrderItemTemplate")
    Single<Optional<Cart>> createOrderTemplateItems(@Path(value = "basePath", encoded = true) String basePath,
                                                 @Body OrderTemplateRequest orderRequest);
}
