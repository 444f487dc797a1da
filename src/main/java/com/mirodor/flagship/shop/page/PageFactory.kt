/*
 * Builds a ShopPage by handing the whole raw map to its constructor.
 */
package com.mirodor.flagship.shop.page

import app.factory.MappedProvider

class PaymentSetupPageFactory : MappedProvider<ShopPage>() {
    override fun apply(map: Map<String, Any?>): ShopPage {
        return ShopPage(map)
    }
}
