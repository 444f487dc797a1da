/*
 * Builds a ShopTemplate from each raw map handed to this MappedProvider.
 */
package com.mirodor.flagship.shop.paymentflow

import app.factory.MappedProvider

class ShopTemplateFactory : MappedProvider<ShopTemplate>() {
    override fun apply(map: Map<String, Any>) = ShopTemplate(map)
}
