package com.mirodor.flagship.shop.phonezip

import app.factory.MappedProvider

class ShopItemMapper: MappedProvider<AddressEvent>() {
    /**
     * Each call builds a new AddressEvent from the given map.
     */
    override fun apply(map: Map<String, Any>): AddressEvent {
        return AddressEvent(map)
    }
}
