/*
 * A Moshi-generated adapter reads this response, whose "items" array of payment statement entries
 * may be null or absent.
 */
package com.mirodor.flagship.payment.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.mirodor.flagship.core.model.NAResponseDTO

@JsonClass(generateAdapter = true)
class PaymentStatementDto(
        @Json(name = "items")
        val items: List<PaymentStatementItemDto>?) : NAResponseDTO()
