/*
 * Holds the Salesforce live chat settings: pod, org, deployment and two button ids.
 */
package com.mirodor.flagship.core.environment.model

data class SalesforceChat(
    val liveAgentPod: String,
    val orgId: String,
    val deploymentId: String,
    val buttonId: String,
    val buttonId2: String
)
