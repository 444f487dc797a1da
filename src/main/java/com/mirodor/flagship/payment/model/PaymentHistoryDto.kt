/*
 * Holds a nullable list of history items read from the JSON key items, and extends NAResponseDTO.
 */
package com.mirodor.flagship.payment.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.mirodor.flagship.core.model.NAResponseDTO

@JsonClass(generateAdapter = true)
class PaymentHistoryDto (
    @param:Json(name = "items")
    val items: List<PaymentHistoryItemDto>?
): NAResponseDTO()
