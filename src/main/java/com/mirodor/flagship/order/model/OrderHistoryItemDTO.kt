/*
 * Holds one order-history entry: display text, a value and an optional action map reference, with
 * every field allowed to be absent.
 */
package com.mirodor.flagship.order.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.mirodor.flagship.core.model.ActionMapRef

@JsonClass(generateAdapter = true)
data class OrderHistoryItemDTO(
    @Json(name = "type")
    val type : String?,
    @Json(name = "title")
    val title: String?,
    @Json(name = "desc")
    val desc: String?,
    @Json(name = "value")
    val value: String?,
    @Json(name = "actionMap")
    val actionMap: ActionMapRef?
)
