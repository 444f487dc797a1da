/*
 * Builds a PaymentPage from each raw map handed to apply.
 */
package com.mirodor.flagship.shop.page

import app.factory.MappedProvider

class PaymentPageFactory : MappedProvider<PaymentPage>() {
    override fun apply(map: Map<String, Any?>) = PaymentPage(map)
}
