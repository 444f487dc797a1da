package com.mirodor.flagship.core.cart.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * カートの購入方法更新リクエストパラメータ
 *
 * @param purchaseType 購入方法
 * @param cartId カートID
 */
@JsonClass(generateAdapter = true)
data class CartPurchaseTypeUpdateDataDTO(
    @Json(name = "OrderId") val cartId: String,
    @Json(name = "purchaseType") val purchaseType: String,
)
