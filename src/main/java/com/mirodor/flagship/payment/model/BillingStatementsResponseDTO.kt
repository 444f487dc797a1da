/*
 * Wraps an optional list of MtxEventDTO read from the JSON field "charge_event".
 */
package com.mirodor.flagship.payment.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BillingStatementsResponseDTO(@Json(name = "charge_event")
    val chargeEvent: List<MtxEventDTO>?)
