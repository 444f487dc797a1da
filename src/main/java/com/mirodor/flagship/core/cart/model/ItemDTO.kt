package com.mirodor.flagship.core.cart.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.joda.time.DateTime

/**
 * アイテムのモデル
 *
 * @param name 名前
 * @param parentId 親アイテムのID
 * @param productType 商品タイプ
 * @param imageUrl 画像へのURL
 * @param creationTimestamp 作成されたタイムスタンプ
 * @param simMdnType SIMのMDNタイプ
 * @param portCarrier ポートキャリア
 * @param serialNumber シリアル番号
 * @param imsi IMSI番号
 */
@JsonClass(
    generateAdapter = true,
)
/**
 * Name, SalesforceId, Family and CreateDate have no default, so a missing or null value fails
 * parsing. Moshi has no built-in Joda DateTime adapter, so one must be registered.
 */
data class ItemDTO (
    @Json(name = "Name") val name: String,
    @Json(name = "SalesforceId") val parentId: String,
    @Json(name = "Family") val productType: String,
    @Json(name = "ImageURL")val imageUrl: String? = null,
    @Json(name = "CreateDate") val creationTimestamp: DateTime,
    @Json(name = "MDNType") val simMdnType: String? = null,
    @Json(name = "PortedFrom") val portCarrier: String? = null,
    @Json(name = "SerialNumber") val serialNumber: String? = null,
    @Json(name = "IMSI") val imsi: String? = null,
)
