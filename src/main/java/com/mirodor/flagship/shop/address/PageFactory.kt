/*
 * Builds an AddressPage from a raw page map for the mapped provider.
 */
package com.mirodor.flagship.shop.address

import app.factory.MappedProvider

class ShippingAddressPageFactory : MappedProvider<AddressPage>() {
    override fun apply(map: Map<String, Any?>): AddressPage {
        return AddressPage(map)
    }
}
