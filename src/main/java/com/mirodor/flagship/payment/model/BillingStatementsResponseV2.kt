/*
 * Holds a list of MtxEventV2 charge events, with a Moshi-generated adapter requested.
 */
package com.mirodor.flagship.payment.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BillingStatementsResponseV2(
        val chargeEvent: List<MtxEventV2>
)
