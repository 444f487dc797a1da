/*
 * Holds the Salesforce knowledge-base client id, community address, category group and root
 * category, the article ids for the IMEI and net-neutrality answers, and the feedback and help
 * center addresses.
 */
package com.mirodor.flagship.core.environment.model

data class SalesforceKnowledgeData (
    val clientID: String,
    val communityUrl: String,
    val dataCategoryGroup: String,
    val rootDataCategory: String,
    val imeiArticleId: String,
    val netNeutralityArticleId: String,
    val feedbackUrl: String,
    val helpCenterURL: String
) {
    /**
     * Replaces the generated data-class text: it prints under the label Salesforce rather than the
     * class name and lists all eight fields in constructor order.
     */
    override fun toString(): String =
        "Salesforce(clientID=$clientID, communityUrl=$communityUrl, dataCategoryGroup=$dataCategoryGroup, " +
            "rootDataCategory=$rootDataCategory, imeiArticleId=$imeiArticleId, " +
            "netNeutralityArticleId=$netNeutralityArticleId, feedbackUrl=$feedbackUrl, helpCenterURL=$helpCenterURL)"
}
