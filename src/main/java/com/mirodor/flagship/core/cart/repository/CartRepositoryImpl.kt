/*
 * Keeps one cart in memory and builds Rx streams over CartService to read it, add products, check
 * out and create order templates. getCartOptional returns the cached cart unless a refresh is
 * forced or nothing is cached. In those cases it asks the service and caches any cart that comes
 * back, and getCart unwraps that result. Operations that need a cart id get it through getCart, so
 * they reach the network only when the cache is empty. They then run their service call on the IO
 * scheduler. clearCache empties the cache so that the next read goes to the network.
 */
package com.mirodor.flagship.core.cart.repository

import c.r.h.s.compat.device.StateStore

import com.google.common.base.Optional
import com.mirodor.flagship.core.cart.api.CartService
import com.mirodor.flagship.core.cart.model.Cart
import com.mirodor.flagship.core.cart.model.OrderTemplateRequest
import com.mirodor.flagship.core.products.model.ProductLabel
import com.mirodor.flagship.core.schedulers.SchedulerProvider
import com.mirodor.flagship.core.util.CallerUtils
import com.mirodor.flagship.core.util.SynchronizedDelegate
import com.mirodor.flagship.core.util.subscribeOnIoCompletable
import com.mirodor.flagship.core.util.subscribeOnIoSingle
import com.mirodor.flagship.payment.model.CheckoutRequest

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

import timber.log.Timber

/**
 * Concrete implementation of the [CartRepository].
 */
internal class CartRepositoryImpl(
    private val cartService: CartService,
    serviceSignupInfoSupplementRepository: StateStore
) : CartRepository {
    /**
     * Scheduler source handed to the subscribeOnIo helpers for the network calls here.
     */
    private val errorProvider = SchedulerProvider.getInstance()

    /**
     * Last cart returned by the service, or null before any fetch and after clearCache; it is read
     * and written through SynchronizedDelegate.
     */
    private var cart: Cart? by SynchronizedDelegate(null)

    /**
     * Finds the cart id, using the cache when possible, and adds the single product to that cart;
     * the Completable finishes when the service call does.
     */
    override fun addProducts(product: ProductLabel): Completable = runForCartId("addProducts") { cartId ->
        Timber.i("[addProducts] product=$product")
        cartService.addItems(cartId, listOf(product))
    }


    /**
     * Gets the cart id, logs the device data, then checks out that cart; the id is passed both as
     * the call argument and inside CheckoutRequest. If no cart can be obtained, including an
     * absent one, the Completable errors before checkout.
     */
    override fun createOrder(
         deviceData: String,
         email: String,
         accountId: String,
         referralCode: String,
         imei: String,
         campaignId: String
    ): Completable =
        getCartId().doOnSuccess(DeviceDataLogger(deviceData)).flatMapCompletable { cartId ->
            cartService.checkout(
                cartId,
                CheckoutRequest(
                    deviceData,
                    email,
                    accountId,
                    cartId,
                    referralCode,
                    imei,
                    campaignId
                )
            ).subscribeOnIoCompletable(errorProvider)
        }

    /**
     * Builds an order template request from the arguments and returns the service result as is.
     * Unlike the other operations, it needs no cart id, does not touch the cache and applies no IO
     * scheduler.
     */
    override fun createByodOrder(            firebaseId: String,
                                             boydModel: String,
                                             byodCarrier: String,
                                             byodOs: String,
                                             byodImei: String,
                                             parentProdPbeId: String,
                                             templateId: String,
                                             campaignId: String,
                                             hasPlan: String,
                                             shortCode:String) = cartService.createOrderTemplate(
        OrderTemplateRequest(
            firebaseId = firebaseId,
            boydModel = boydModel,
            byodCarrier = byodCarrier,
            byodOs = byodOs,
            byodImei = byodImei,
            parentProdPbeId = parentProdPbeId,
            templateId = templateId,
            campaignId = campaignId,
            shortCode = shortCode,
            hasPlan = hasPlan
        ))

    /**
     * Same lookup as getCartOptional, but an absent cart becomes an IllegalStateException from
     * CartExtractor.
     */
    override fun getCart(forceNetworkRefresh: Boolean, withOrderTemplate: Boolean): Single<Cart> {
        Timber.d("[getCart] caller=${CallerUtils.getCaller()}")

        return getCartOptional(forceNetworkRefresh, withOrderTemplate).map(CartExtractor)
    }

    override fun getCartOptional(
        forceNetworkRefresh: Boolean,
        withOrderTemplate: Boolean
    ): Single<Optional<Cart>> {
        Timber.d(
            "[getCart] caller=${CallerUtils.getCaller()}"
        )

        // Create a new Single which will defer to the cache if it exists, otherwise switch to the
        // network request.
        return Single.defer {
            // Read when a subscriber subscribes, inside defer, so each subscription sees the cache
            // as it is at that moment.
            val cachedCart = cart
            // Example: with forceNetworkRefresh false and a cached cart, that cart is emitted with
            // no request; with true, or with an empty cache, the network is used.
            if (!forceNetworkRefresh && cachedCart != null) {
                Timber.i("[getCart] retrieving cart from cache")
                Single.just(Optional.fromNullable(cachedCart))
            } else {
                Timber.d("[getCart] retrieving cart from network - forceNetworkRefresh=$forceNetworkRefresh - current cart=$cart")
                // withOrderTemplate is passed on as CartService's isActivation flag. Errors are
                // logged and still reach the subscriber.
                getCartWorker(withOrderTemplate)
                    // Log the outcome of the network request.
                    .doOnSuccess(CartSuccessLogger)
                    .doOnError(CartErrorLogger)
            }
        }
    }

    /**
     * After this, the next getCart or getCartId call fetches from the network.
     */
    override fun clearCache() {
        cart = null
    }

    /**
     * Shared by operations that need the cart id: it resolves the id, runs the given Completable
     * on the IO scheduler and logs success under the operation name.
     */
    private fun runForCartId(operation: String, createCompletable: (cartId: String) -> Completable) =
        getCartId().flatMapCompletable { cartId ->
            createCompletable(cartId).subscribeOnIoCompletable(errorProvider)
                .doOnComplete { Timber.i("[$operation] success") }
        }

    /**
     * Defaults to the cache-first path and never asks for the activation order.
     */
    private fun getCartId(forceNetworkRefresh: Boolean = false) = getCart(forceNetworkRefresh, false).map(CartIdExtractor)

    /**
     * Only a present cart is cached; an absent result leaves any earlier cached cart in place.
     */
    private fun getCartWorker(withOrderTemplate: Boolean) =
            cartService.getCart(withOrderTemplate).doOnSuccess { cart ->
                // Cache the cart if one was returned.
                cart.orNull()?.let(::cacheCart)
            }.subscribeOnIoSingle(errorProvider)

    private fun cacheCart(cart: Cart) {
        this.cart = cart
    }

    // Logs the device data once the cart id is known
    private class DeviceDataLogger(
        private val deviceData: String
    ) : Consumer<String> {
        /**
         * The cart id is ignored; this only logs after the id lookup has succeeded.
         */
        override fun accept(cartId: String?) {
            Timber.i("[checkout] deviceData=$deviceData")
        }
    }

    private object CartIdExtractor : Function<Cart, String> {
        override fun apply(cart: Cart) =
            cart.id
    }

    private object CartErrorLogger : Consumer<Throwable> {
        override fun accept(error: Throwable?) {
            Timber.e(error, "error retrieving cart")
        }
    }

    private object CartSuccessLogger : Consumer<Optional<Cart>> {
        override fun accept(cartOptional: Optional<Cart>) {
            Timber.i("[getCart] success - cartOptional=$cartOptional")
        }
    }

    private object CartExtractor : Function<Optional<Cart>, Cart> {
        /**
         * check throws IllegalStateException with this message when the Optional is empty;
         * otherwise the cart is returned.
         */
        override fun apply(cartOptional: Optional<Cart>): Cart =
            check(cartOptional.isPresent) { "existing cart expected or new cart expected to " +
                "have been created at this point" }.run { cartOptional.get() }
    }
}
