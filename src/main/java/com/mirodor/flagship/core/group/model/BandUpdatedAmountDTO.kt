package com.mirodor.flagship.core.group.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.math.BigDecimal

/**
 * The answer of band/updatedAmount: the amount still asked for on one request.
 */
@JsonClass(generateAdapter = true)
data class BandUpdatedAmountDTO(
    @Json(name = "updatedAmount") val updatedAmount: BigDecimal?
)
