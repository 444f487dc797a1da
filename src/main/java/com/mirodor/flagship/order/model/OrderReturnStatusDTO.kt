/*
 * Describes a device return: warehouse receipt, RMA number, phone details and condition, and the
 * payoff result.
 */
package com.mirodor.flagship.order.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Dates and amounts stay as unparsed strings, and every field is nullable, so callers must parse
 * and null-check them.
 */
@JsonClass(generateAdapter = true)
data class OrderReturnStatusDTO(
    @Json(name = "warehouseStatus")
    val warehouseStatus: String?,
    @Json(name = "warehouseReceivedDate")
    val warehouseReceivedDate: String?,
    @Json(name = "rmaNumber")
    val rmaNumber: String?,
    @Json(name = "phoneDetails")
    val phoneDetails: PhoneDetailsDTO?,
    @Json(name = "phoneCondition")
    val phoneCondition: String?,
    @Json(name = "payOffStatus")
    val payOffStatus: String?,
    @Json(name = "offerAmount")
    val offerAmount: String?,
    @Json(name = "loanAmountPaidOff")
    val loanAmountPaidOff: String?
)
