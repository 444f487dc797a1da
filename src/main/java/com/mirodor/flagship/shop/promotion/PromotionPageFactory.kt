/*
 * Builds a PromotionPage from each raw map this provider receives.
 */
package com.mirodor.flagship.shop.promotion

import app.factory.MappedProvider

class PromotionPageFactory : MappedProvider<PromotionPage>() {
    override fun apply(map: Map<String, Any>) = PromotionPage(map)
}
