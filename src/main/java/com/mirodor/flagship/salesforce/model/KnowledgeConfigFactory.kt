/*
 * Builds the Salesforce Knowledge configuration. It takes the client ID from the repository's
 * environment, adds a shared offline cache setting, and attaches the injected token provider and
 * authenticated user. Each call builds a new configuration.
 */
package com.mirodor.flagship.salesforce.model

import app.knowledge.SignupConfig
import com.salesforce.android.knowledge.core.KnowledgeConfiguration
import com.salesforce.android.knowledge.core.offline.OfflineResourceConfig

class KnowledgeConfigFactory(
    private val knowledgeRepository: SignupConfig,
    private val knowledgeAuthTokenProvider: SalesforceAuthTokenProvider,
    private val knowledgeAuthenticatedUser: SalesforceAuthenticatedUser
) {

    fun createConfiguration(): KnowledgeConfiguration =
        KnowledgeConfiguration.builder(knowledgeRepository.environment.clientID)
            .offlineResourceConfig(offlineResourceConfig)
            .withAuthConfig(knowledgeAuthTokenProvider, knowledgeAuthenticatedUser)
            .build()

    companion object Defaults {
        // This is built once, when the companion is first used, and reused by every configuration.
        // Its size limit is 20 × 1024 × 1024 = 20,971,520, and it allows 8 concurrent requests.
        private val offlineResourceConfig = OfflineResourceConfig.Builder()
            .maxSize(20 * 1024 * 1024)
            .concurrentRequests(8)
            .build()
    }
}
