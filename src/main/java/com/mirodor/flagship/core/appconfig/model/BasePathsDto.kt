/*
 * Holds the base path strings for each backend area named in the app configuration. Each @Json
 * name fixes the JSON key, and only "appconfig" differs from its property name.
 */
package com.mirodor.flagship.core.appconfig.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Sixteen paths have no default, so with this adapter a missing key makes parsing fail;
 * cashpayment alone falls back to "/v1/cashpayment".
 */
@JsonClass(generateAdapter = true)
data class BasePathsDto(
    @Json(name = "account")
    val account: String,
    @Json(name = "appconfig")
    val appConfig: String,
    @Json(name = "auth")
    val auth: String,
    @Json(name = "cart")
    val cart: String,
    @Json(name = "faq")
    val faq: String,
    @Json(name = "feedbacks")
    val feedbacks: String,
    @Json(name = "inventory")
    val inventory: String,
    @Json(name = "payment")
    val payment: String,
    @Json(name = "places")
    val places: String,
    @Json(name = "port")
    val port: String,
    @Json(name = "products")
    val products: String,
    @Json(name = "referral")
    val referral: String,
    @Json(name = "device")
    val device: String,
    @Json(name = "nativeapp")
    val nativeapp: String,
    @Json(name = "ship")
    val ship: String,
    @Json(name = "group")
    val group: String,
    @Json(name = "cashpayment")
    val cashpayment: String = "/v1/cashpayment",
)
