/*
 * A title/value node whose own items list can hold further sub-items, forming a tree of any depth.
 */
package com.mirodor.flagship.payment.model

import com.squareup.moshi.Json

data class PaymentStatementSubItemDto(
        @Json(name = "title") val title: String?,
        @Json(name = "value") val value: String?,
        @Json(name = "items") val items: List<PaymentStatementSubItemDto>?
)
