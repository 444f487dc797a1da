package com.mirodor.flagship.core.cart.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 *　BYOD仕様
 *
 * @param imei スマートフォンのIMEI
 * @param os OS
 * @param model スマートフォンのモデル名
 * @param carrier ネットワークキャリア名
 */
@JsonClass(generateAdapter = true)
data class ByodImeiDTO(
    @Json(name = "imei") val imei: String? = null,
    @Json(name = "os") val os: String? = null,
    @Json(name = "model") val model: String? = null,
    @Json(name = "carrier") val carrier: String? = null,
)
