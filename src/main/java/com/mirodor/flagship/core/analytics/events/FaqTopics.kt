/*
 * Looks up the analytics event for an FAQ topic title in a fixed map.
 */
package com.mirodor.flagship.core.analytics.events

object FaqTopics {
    /**
     * Keys must match topic titles exactly, including case and the slash in Network/Coverage,
     * because no trimming or case folding is done.
     */
    private val topicToFaq = mapOf(
        "Getting Started" to AnalyticsEvent.FAQGettingStarted,
        "Early Access" to AnalyticsEvent.FAQEarlyAccess,
        "Phone Compatibility" to AnalyticsEvent.FAQPhoneCompatibility,
        "My Account" to AnalyticsEvent.FAQMyAccount,
        "Charges and Payments" to AnalyticsEvent.FAQChargesPayments,
        "Network/Coverage" to AnalyticsEvent.FAQNetworkCoverage,
        "Doing Good" to AnalyticsEvent.FAQDoingGood,
        "Shipping" to AnalyticsEvent.FAQShipping,
        "Getting Help" to AnalyticsEvent.FAQGettingHelp,
        "Voicemail" to AnalyticsEvent.FAQVoiceMail,
        "Other Information" to AnalyticsEvent.FAQOtherInformation,
        "Troubleshooting" to AnalyticsEvent.FAQTroubleshooting
    )

    /**
     * Returns null for any title that is not in the map, such as "getting started" in lower case,
     * so callers must handle an unknown topic.
     */
    fun getFaqTopic(topic: String): AnalyticsEvent? {
        return topicToFaq[topic]
    }
}
