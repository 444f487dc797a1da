package com.mirodor.flagship.core.cart.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * カート情報更新リクエストデータ
 *
 * @param bundleName バンドル名
 * @param data データ
 */
@JsonClass(generateAdapter = true)
data class CartPurchaseTypeUpdateRequestDTO(
    @Json(name = "bundleName") val bundleName: String,
    @Json(name = "objectList") val data: CartPurchaseTypeUpdateDataDTO,
)
