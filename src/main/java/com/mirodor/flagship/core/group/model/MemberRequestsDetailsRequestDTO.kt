/*
 * Carries one member request as a Moshi-mapped record in which every field is nullable and each
 * JSON key comes from its @Json name. requestedAmount is a BigDecimal, while the dates stay plain
 * strings. Only requester and gifterId are var, so just those two can be reassigned after parsing.
 */
package com.mirodor.flagship.core.group.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.math.BigDecimal

@JsonClass(generateAdapter = true)
data class MemberRequestsDetailsRequestDTO (
    @Json(name = "status") val status:String?,
    @Json(name = "RequesterNote") val RequesterNote:String?,
    @Json(name = "ThankyouNote") val ThankyouNote:String?,
    @Json(name = "DeclinedReason") val DeclinedReason:String?,
    @Json(name = "requesterId") val requesterId:String?,
    @Json(name = "requesterfirebaseId") val requesterfirebaseId:String?,
    @Json(name = "requester") var requester:String?,
    @Json(name = "requestedAmount") val requestedAmount: BigDecimal?,
    @Json(name = "gifterId") var gifterId:String?,
    @Json(name = "gifterfirebaseId") val gifterfirebaseId:String?,
    @Json(name = "gifter") val gifter:String?,
    @Json(name = "GifterNote") val GifterNote:String?,
    @Json(name = "CreatedDate") val CreatedDate:String?,
    @Json(name = "dueDate") val dueDate:String?,

)
