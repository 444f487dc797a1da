/*
 * Forwards cart calls to CartApi and adds a config value to each one. The Cart section value goes
 * with adding items, creating order templates and checkout. The Account section value goes with
 * fetching the order.
 */
package com.mirodor.flagship.core.cart.api

import com.mirodor.flagship.core.appconfig.local.ConfigSource
import com.mirodor.flagship.core.appconfig.model.AppConfigSection
import com.mirodor.flagship.core.cart.model.OrderTemplateRequest
import com.mirodor.flagship.core.products.model.ProductLabel
import com.mirodor.flagship.payment.model.CheckoutRequest

/**
 * Concrete implementation of the [CartService].
 */
internal class CartServiceImpl(
    private val service: CartApi,
    appConfigRepository: ConfigSource
) : CartService {
    /**
     * Both values are read once, when the instance is built, and are reused for every call below.
     */
    private val cartKey = appConfigRepository.getConfigForType(AppConfigSection.Cart)
    private val accountKey = appConfigRepository.getConfigForType(AppConfigSection.Account)

    override fun addItems(cartId: String, items: List<ProductLabel>) =
        service.addItemsToCart(cartKey, cartId, items)

    /**
     * True asks for the activation order and false for the regular order; both calls use the
     * Account value.
     */
    override fun getCart(isActivation: Boolean) =
        if (isActivation) service.getActivationOrder(accountKey) else service.getOrder(accountKey)

    override fun createOrderTemplate(orderTemplateRequest: OrderTemplateRequest) =
            service.createOrderTemplateItems(cartKey, orderTemplateRequest)

    override fun checkout(cartId: String, checkoutRequest: CheckoutRequest) =
        service.checkoutCart(cartKey, cartId, checkoutRequest)
}
