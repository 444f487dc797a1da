/*
 * Holds one environment's configuration as decoded from JSON by a Moshi-generated adapter, which
 * maps each JSON key to a differently named Kotlin property. Nested objects decode into their own
 * DTO types, so this adapter hands off to theirs, and a failure in any nested object fails the
 * whole decode.
 */
package com.mirodor.flagship.core.environment.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The generated adapter uses the Kotlin defaults for oAuthBasePath, deviceUpgrade, apigeeTimeout
 * and upgradeDeviceList only when their keys are absent. Every other parameter is non-null and has
 * no default, so a missing or null key throws JsonDataException instead of producing an object.
 */
@JsonClass(generateAdapter = true)
data class FirebaseStorageEnvironmentDTO(
    @Json(name = "identifier") val environmentId: String,
    @Json(name = "baseURL") val baseApigeeUrl: String,
    @Json(name = "assetsHost") val assetsHost: String,
    @Json(name = "oAuthBasePath") val oAuthBasePath: String = "/v1/auth",
    @Json(name = "chat") val liveChatUrl: String,
    @Json(name = "findDeviceID") val findDeviceIdUrl: String,
    @Json(name = "imeiQuestionText") val faqFindImeiQuestionTitle: String,
    @Json(name = "fallbackFindImeiAnswerText") val faqFindImeiAnswerFallback: String,
    @Json(name = "netNeutralityQuestionText") val netNeutralityQuestionTitle: String,
    @Json(name = "fallbackNetNeutralityAnswerText") val netNeutralityAnswerFallback: String,
    @Json(name = "prospectiveCustomer") val prospectiveCustomerUrl: String,
    @Json(name = "legal") val legal: LegalDTO,
    @Json(name = "salesforce") val salesforce: SalesforceDTO,
    @Json(name = "socialShare") val socialShare: SocialShareDTO,
    @Json(name = "salesforceChat") val salesforceChat: SalesforceChatDTO,
    @Json(name = "inviteLinkBaseURL") val inviteLinkBaseUrl: String,
    @Json(name = "omniscriptWebViewURL") val omniscriptDevicePurchaseWebViewUrl: String,
    @Json(name = "invite") val invite: InviteDTO,
    @Json(name = "affirm") val affirm: AffirmDTO,
    @Json(name = "deviceUpgrade") val deviceUpgrade: DeviceUpgradeDTO = DeviceUpgradeDefaults.deviceUpgradeDto,
    @Json(name = "apigeeTimeout") val apigeeTimeout: Long = 900,
    @Json(name = "upgradeEligibleDevice") val upgradeDeviceList: UpgradeDeviceList = DeviceUpgradeDefaults.upgradeDeviceList,
    @Json(name = "cashPaymentURL") val cashPaymentUrl: String
)
