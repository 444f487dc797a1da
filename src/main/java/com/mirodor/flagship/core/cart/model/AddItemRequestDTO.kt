package com.mirodor.flagship.core.cart.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 商品をカートに追加する際のリクエストデータ
 *
 * @param itemId 商材ID
 * @param quantity 数量
 * @param byodImei byod仕様の商品に設定するimei情報（optional）
 * @param portIn ポートイン情報（optional）
 * @param newMdn 新規MDN（optional）
 */
@JsonClass(generateAdapter = true)
data class AddItemRequestDTO(
    @Json(name = "itemid") val itemId: String,
    @Json(name = "quantity") val quantity: Int? = null,
    @Json(name = "byodIMEI") val byodImei: ByodImeiDTO? = null,
    @Json(name = "portin") val portIn: PortIn? = null,
    @Json(name = "newMdn") val newMdn: String? = null,
)
