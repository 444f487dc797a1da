/*
 * Gathers one environment's server and page addresses, help texts, the Apigee timeout and nested
 * settings for sharing, Salesforce knowledge and chat, invites and device upgrades into one value.
 * Some raw fields are private and reach callers only through derived read-only views: getUrl,
 * chatUrl, serverUrl, environmentName and name. Each view just reads a stored field, so its result
 * stays fixed for the life of the instance.
 */
package com.mirodor.flagship.core.environment.model

data class FirebaseStorageEnvironment(
    private val type: Environment,
    val baseApigeeUrl: String,
    val assetsHost: String,
    val oAuthBasePath: String,
    private val liveChatUrl: String,
    val privacyPolicyUrl: String,
    val termsOfUseUrl: String,
    val registerTermsAndConditionsUrl: String,
    val howToInstallSimUrl: String,
    private val returnPolicyUrl: String,
    val purchaseServiceTermsAndConditionsUrl : String,
    private val findDeviceIdUrl: String,
    val socialShareData: SocialShareData,
    val knowledgeData: SalesforceKnowledgeData,
    val faqFindImeiQuestionTitle: String,
    val faqFindImeiAnswerFallback: String,
    val netNeutralityQuestionTitle: String,
    val netNeutralityAnswerFallback: String,
    val prospectiveCustomerUrl: String,
    private val inviteLinkBaseUrl: String,
    val omniscriptDevicePurchaseWebViewUrl : String,
    val inviteData: FirebaseInviteData,
    val salesforceChat: SalesforceChat,
    val legalDisclosures: String,
    val supplementalTerms: String,
    val ccpaDataPrivacyUrl: String,
    val affirmTerms: String,
    val deviceUpgradeUrl: DeviceUpgradeDTO,
    val doNotSellPersonalInfo: String,
    val apigeeTimeout : Long,
    val upgradeDeviceList: UpgradeDeviceList,
    private val cashPaymentUrl: String,
) {
    /** The cash-payment page that the cash payment's "learn more" link opens. */
    fun getUrl(): String = cashPaymentUrl

    /** The live-chat address, the API's base address and the environment's name, as the screens read them. */
    val chatUrl: String get() = liveChatUrl
    /**
     * serverUrl is another name for the public baseApigeeUrl, so both always give the same
     * address.
     */
    val serverUrl: String get() = baseApigeeUrl
    /**
     * Uses the enum constant's declared name, so a constant named PROD would give "PROD"; renaming
     * a constant changes this text.
     */
    val environmentName: String get() = type.name
    /**
     * name repeats environmentName, so both follow the type field.
     */
    val name: String get() = environmentName
}
