/*
 * Describes one ordered line item (a device with its number, SIM and price details) that Moshi
 * decodes from JSON keys whose casing differs from field to field.
 */
package com.mirodor.flagship.order.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.math.BigDecimal

/**
 * The three money fields are BigDecimal, which Moshi has no built-in adapter for, so the Moshi
 * instance must have one registered. The "One Time Total" key, spaces included, must match
 * exactly.
 */
@JsonClass(generateAdapter = true)
data class ItemDTO(
    @Json(name = "userdevice")
    val userDevice: String?,
    @Json(name = "Family")
    val family: String?,
    @Json(name = "Name")
    val name: String?,
    @Json(name = "MDNType")
    val mdnType: String?,
    @Json(name = "MDN")
    val mdn: String?,
    @Json(name = "Color")
    val color: String?,
    @Json(name = "Storage")
    val storage: String?,
    @Json(name = "ImageURL")
    val imageURL: String?,
    @Json(name = "MDNStatus")
    val mdnStatus: String?,
    @Json(name = "IMSI")
    val imsi: String?,
    @Json(name = "SerialNumber")
    val serialNumber: String?,
    @Json(name = "CreateDate")
    val createDate: String?,
    @Json(name = "SalesforceId")
    val salesForceId: String?,
    @Json(name = "One Time Total")
    val oneTimeTotal: BigDecimal?,
    @Json(name = "ReferralCreditAmount")
    val referralCreditAmount: BigDecimal?,
    @Json(name = "GroupPromotionDiscount")
    val groupPromotionDiscount: BigDecimal?,
    @Json(name = "simType")
    val simType: String?
)
