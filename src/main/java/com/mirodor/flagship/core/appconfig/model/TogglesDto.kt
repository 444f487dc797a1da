/*
 * Holds the feature switches from the app configuration as raw strings, with the defaults showing
 * "Y" and "N" as the values used. Consumers compare these strings themselves, since nothing here
 * turns them into booleans.
 */
package com.mirodor.flagship.core.appconfig.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only enableLiveAgentChat, enableGlassbox and enableCashPayment (default "N") and
 * enableTrackstatus (default "Y") may be absent. Any other missing key fails parsing, and
 * affirmDisabledStates is free-form text rather than a flag.
 */
@JsonClass(generateAdapter = true)
data class TogglesDto(
    @Json(name = "restrictSameBillingShippingAddress")
    val restrictSameBillingShippingAddress: String,
    @Json(name = "restrictPOBoxAddressForDevice")
    val restrictPOBoxAddressForDevice: String,
    @Json(name = "enableSwap")
    val enableSwap: String,
    @Json(name = "enableSearch")
    val enableSearch: String,
    @Json(name = "enableReferral")
    val enableReferral: String,
    @Json(name = "enablePromotions")
    val enablePromotions: String,
    @Json(name = "enableLiveAgentChat")
    val enableLiveAgentChat: String = "N",
    @Json(name = "enableGlassbox")
    val enableGlassbox: String = "N",
    @Json(name = "enableAssurant")
    val enableAssurant: String,
    @Json(name = "enableAffirm")
    val enableAffirm: String,
    @Json(name = "enable3DS")
    val enable3DS: String,
    @Json(name = "affirmDisabledStates")
    val affirmDisabledStates: String,
    @Json(name = "enableTrackstatus")
    val enableTrackstatus: String = "Y",
    @Json(name = "enableCashPayment")
    val enableCashPayment: String = "N",
)
