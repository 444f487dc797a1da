/*
 * Builds an AtomicPage from each raw map this provider receives.
 */
package com.mirodor.flagship.shop.atomic

import app.factory.MappedProvider

class CheckoutPageFactory : MappedProvider<AtomicPage>() {
    override fun apply(map: Map<String, Any>) = AtomicPage(map)
}
