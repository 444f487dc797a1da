/*
 * Decodes an order-history response: a status, optional tracking data, named action maps and a
 * list of history entries.
 */
package com.mirodor.flagship.order.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.mirodor.flagship.core.model.ActionMapDef
import com.mirodor.flagship.core.model.Status

/**
 * Status is non-null, so the generated adapter throws JsonDataException when that key is missing
 * or null.
 */
@JsonClass(generateAdapter = true)
data class OrderHistoryDTO(
    @Json(name = "status")
    val status : Status,
    @Json(name = "viewTracking")
    val viewTracking: Map<String, Any>?,
    @Json(name = "actionMaps")
    val actionMaps: Map<String, ActionMapDef>?,
    @Json(name = "items")
    val items: List<OrderHistoryItemDTO>?
)
