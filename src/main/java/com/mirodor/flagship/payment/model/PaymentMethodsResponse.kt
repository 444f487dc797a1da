/*
 * Holds the required payment method list and a flag that becomes true when the JSON omits
 * enableNewPaymentMethod.
 */
package com.mirodor.flagship.payment.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaymentMethodsResponse (
    @param:Json(name = "enableNewPaymentMethod")
    val enableNewPaymentMethod: Boolean = true,
    @param:Json(name = "paymentMethodList")
    val paymentMethods: List<VisiblePaymentMethodDTO>,
)
