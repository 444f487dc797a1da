/*
 * Moshi model of a gift request. Amount is the one non-null field, so decoding fails if it is
 * missing or null, while each string may be null.
 */
package com.mirodor.flagship.core.group.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GiftRequestDTO(
    @Json(name = "amount") val amount: Int,
    @Json(name = "giftWithMessage") val giftWithMessage: String?,
    @Json(name = "groupName") val groupName: String?,
    @Json(name = "requesterFirebasedId") val requesterFirebasedId: String?,
    @Json(name = "requester") val requester: String?,
    @Json(name = "nonce") val nonce: String?,
    @Json(name = "sendTo") val sendTo: String?
)
