package com.mirodor.flagship.core.cart.model

import com.squareup.moshi.JsonClass

/** One order of an account as sent: its items, purchase type, device and numbers; every field may be missing. */
@JsonClass(generateAdapter = true)
data class OrderDTO(
    val items: List<ItemDTO>? = null,
    val purchaseType: String? = null,
    val trackingReturnUrl: String? = null,
    val make: String? = null,
    val model: String? = null,
    val orderNumber: String? = null,
    val salesforceId: String? = null
)
