/*
 * Moshi reads the account-and-order JSON payload into this model, with contact, orders, tracking,
 * addresses, group membership and promotions held as nested DTOs beside flat account fields. Each
 * property names its JSON key through @Json, so the Kotlin name can differ from the key; for
 * example, "ratingSystemKey" is read into ratingSystem. Every property is nullable, so a missing
 * key leaves the value null instead of failing the parse.
 */
package com.mirodor.flagship.order.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The generated adapter uses the two port-retry threshold defaults only when their keys are
 * absent. A payload without "incorrectMDNPortRetryThreshold" yields 1, and one without
 * "incorrectAccountPinPortRetryThreshold" yields 5. The two retry counters have no default and
 * stay null when absent.
 */
@JsonClass(generateAdapter = true)
data class AccountOrderDTO(
    @Json(name = "Contact") val contact: ContactDTO?,
    @Json(name = "Orders") val orders: List<OrderDTO>?,
    @Json(name = "TrackInfo") val trackInfo: List<TrackInfoDTO>?,
    @Json(name = "ShippingAddress") val shippingAddress: ShippingAddressDTO?,
    @Json(name = "BillingAddress") val billingAddress: BillingAddressDTO?,
    @Json(name = "Phone") val phone: String?,
    @Json(name = "MDN") val mdn: String?,
    @Json(name = "refCode") val refCode: String?,
    @Json(name = "ratingSystemKey") val ratingSystem: String?,
    @Json(name = "privacyPolicy") val privacyPolicy: Boolean?,
    @Json(name = "globalkey") val globalKey: String?,
    @Json(name = "min") val min: String?,
    @Json(name = "recordtype") val recordType: String?,
    @Json(name = "firebaseid") val fireBaseId: String?,
    @Json(name = "id") val id: String?,
    @Json(name = "Status") val status: String?,
    @Json(name = "SwrveID") val swrveId: String?,
    @Json(name = "ServiceSharingType") val serviceSharingType: String?,
    @Json(name = "GUID") val guid: String?,
    @Json(name = "MatrixxID") val matrixxId: String?,
    @Json(name = "Name") val name: String?,
    @Json(name = "CustomerNumber") val customerNumber: String?,
    @Json(name = "activationStatus") val activationStatus: String?,
    @Json(name = "IncorrectMDNRetryCounter") val incorrectMDNRetryCounter: Int?,
    @Json(name = "IncorrectAccountRetryCounter") val incorrectAccountRetryCounter: Int?,
    @Json(name = "incorrectMDNPortRetryThreshold") val incorrectMDNRetryThreshold: Int? = 1,
    @Json(name = "incorrectAccountPinPortRetryThreshold") val incorrectAccountRetryThreshold: Int? = 5,
    @Json(name = "GrpMembershipDetail") val groupMembershipDetail: List<GroupMembershipDTO>?,
    @Json(name = "PROMO_CONTENTS") val promoContents: List<PromoContentDTO>?,
    @Json(name = "Available") val available: Boolean?,
    @Json(name = "appliedPromotions") val listAppliedPromoCode: List<AppliedPromoDTO>?,
    @Json(name = "LoanForgiven") val loanForgiven: Boolean?,
    @Json(name = "isUpgradeDeviceActive") val isUpgradeDeviceActive: Boolean?
)
