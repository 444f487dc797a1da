package com.mirodor.flagship.core.cart.model

import com.squareup.moshi.JsonClass

/** The status of one order item, by item id. */
@JsonClass(generateAdapter = true)
data class ItemStatus(val itemId: String?, val status: String?)
