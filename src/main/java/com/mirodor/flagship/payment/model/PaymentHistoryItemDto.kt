/*
 * Describes one payment history entry: five nullable strings and an optional ActionMapRef. Each
 * comes from the JSON key of the same name, and any absent key leaves its field null.
 */
package com.mirodor.flagship.payment.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.mirodor.flagship.core.model.ActionMapRef

@JsonClass(generateAdapter = true)
data class PaymentHistoryItemDto (
    @Json(name = "type")
    val type: String?,
    @Json(name = "title")
    val title: String?,
    @Json(name = "desc")
    val desc: String?,
    @Json(name = "value")
    val value: String?,
    @Json(name = "valueIcon")
    val valueIcon: String?,
    @Json(name = "actionMap")
    val actionMap: ActionMapRef?,
)
