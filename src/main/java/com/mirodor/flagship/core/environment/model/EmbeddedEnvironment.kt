/*
 * Bundles, for one Environment type, the keys, app identifiers and scripts built into the app for
 * the auth header, Swrve, Affirm and Salesforce.
 */
package com.mirodor.flagship.core.environment.model

import com.eldarix.android.Affirm

/**
 * As a data class, two instances are equal only when every constructor value matches, private ones
 * included; callers may omit the last two parameters.
 */
data class EmbeddedEnvironment (
    val type: Environment,
    val authHeaderApiKey: String,
    val swrveAppId: Int,
    val swrveApiKey: String,
    val affirmKey: String,
    val affirmScript: String,
    private val utagScript: String,
    val affirmEnvironment: Affirm.Environment,
    private val salesforceOrgId: String,
    private val salesforceAgentProd: String,
    private val salesforceDeploymentId: String,
    private val salesforceButtonId: String,
    private val salesforceLogoutButtonId: String,
    private val salesforceFeedbackUrl: String = "",
    private val guestToken:String = "",
)
