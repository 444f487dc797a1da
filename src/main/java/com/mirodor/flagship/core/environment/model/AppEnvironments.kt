package com.mirodor.flagship.core.environment.model

import com.eldarix.android.Affirm

/**
 * The environments built into the app, one per backend. Keys and ids are the placeholders this
 * source tree carries in place of real credentials.
 */
object AppEnvironments {
    val production = embedded(Environment.PRODUCTION, Affirm.Environment.PRODUCTION)
    val preprod = embedded(Environment.PREPROD, Affirm.Environment.SANDBOX)
    val test5 = embedded(Environment.TEST5, Affirm.Environment.SANDBOX)

    private fun embedded(type: Environment, affirmEnvironment: Affirm.Environment) = EmbeddedEnvironment(
        type = type,
        authHeaderApiKey = "YOUR_API_KEY",
        swrveAppId = 0,
        swrveApiKey = "YOUR_SWRVE_API_KEY",
        affirmKey = "YOUR_AFFIRM_PUBLIC_KEY",
        affirmScript = "",
        utagScript = "",
        affirmEnvironment = affirmEnvironment,
        salesforceOrgId = "",
        salesforceAgentProd = "",
        salesforceDeploymentId = "",
        salesforceButtonId = "",
        salesforceLogoutButtonId = ""
    )
}
