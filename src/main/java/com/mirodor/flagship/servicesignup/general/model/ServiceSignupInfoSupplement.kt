/*
 * Immutable holder for optional signup details, where every field defaults to null or
 * NumberPortType.UNKNOWN.
 */
package com.mirodor.flagship.servicesignup.general.model

import com.mirodor.flagship.core.products.model.Product
import com.mirodor.flagship.payment.model.PaymentType

data class ServiceSignupInfoSupplement(
    val cartId: String? = null,
    val planProduct: Product? = null,
    val mdnFlow: NumberPortType = NumberPortType.UNKNOWN,
    val portCarrier: String? = null,
    val paymentType: PaymentType? = null
) {
    companion object {
        /**
         * Shared all-default instance; data class equality makes any default-built value equal to
         * it.
         */
        val EMPTY = ServiceSignupInfoSupplement()
    }
}
