/*
 * Request body for a manual payment that carries the amount, device data and two addresses, each
 * written through ManualPayAddressDto's own adapter.
 */
package com.mirodor.flagship.payment.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.math.BigDecimal

/**
 * All four fields are non-null, so reading JSON that lacks any of them fails.
 */
@JsonClass(generateAdapter = true)
data class ManualPayRequestDto(
    @Json(name="chargeAmount") val chargeAmount: BigDecimal,
    @Json(name="deviceData") val deviceData: String,
    @Json(name="billingAddress") val billingAddress: ManualPayAddressDto,
    @Json(name="shippingAddress") val shippingAddress: ManualPayAddressDto
)
