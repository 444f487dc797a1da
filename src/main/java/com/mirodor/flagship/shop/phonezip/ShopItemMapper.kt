package com.mirodor.flagship.shop.phonezip

import app.factory.MappedProvider

class ShopItemMapper: MappedProvider<CarrierShopPage>() {
    /**
     * Each call builds a new CarrierShopPage from the given map.
     */
    override fun apply(map: Map<String, Any>): CarrierShopPage {
        return CarrierShopPage(map)
    }
}
