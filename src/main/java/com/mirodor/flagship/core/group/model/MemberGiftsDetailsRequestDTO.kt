/*
 * Carries one gift request between a requester and a gifter: notes, status, amount and date
 * strings, each bound to a fixed JSON key.
 */
package com.mirodor.flagship.core.group.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.math.BigDecimal

/**
 * Every property is nullable, so absent or null keys still construct the object, and BigDecimal
 * keeps the amount's decimal digits exact.
 */
@JsonClass(generateAdapter = true)
data class MemberGiftsDetailsRequestDTO(
@Json(name = "status") val status: String?,
@Json(name = "ThankyouNote") val ThankyouNote: String?,
@Json(name = "RequesterNote") val RequesterNote: String?,
@Json(name = "requesterId") val requesterId: String?,
@Json(name = "requesterfirebaseId") val requesterfirebaseId: String?,
@Json(name = "requester") val requester: String?,
@Json(name = "requestedAmount") val requestedAmount: BigDecimal?,
@Json(name = "gifterId") val gifterId: String?,
@Json(name = "gifterfirebaseId") val gifterfirebaseId: String?,
@Json(name = "gifter") val gifter: String?,
@Json(name = "gifterNote") val gifterNote: String?,
@Json(name = "CreatedDate") val CreatedDate: String?,
@Json(name = "dueDate") val dueDate: String?
)
