/*
 * Sets up the Tealium analytics SDK at app start-up, choosing the environment from the service
 * configuration.
 */
package com.mirodor.flagship.core.analytics2

import android.app.Application
import com.tealium.adidentifier.AdIdentifier
import com.tealium.library.Tealium
import com.tealium.lifecycle.LifeCycle
import com.mirodor.flagship.core.analytics.AnalyticsTracker
import com.mirodor.flagship.core.environment.loader.ServiceConfig
import com.mirodor.flagship.core.environment.model.Environment

class SdkInitializer constructor(
    private val environmentRepository: ServiceConfig,
    private val analyticsManager: AnalyticsTracker
) {
    fun initialize(app: Application) {
        // PRODUCTION and PREPROD both report to prod; this when has no else, so a new Environment
        // value fails to compile until it is mapped.
        val environment = when (environmentRepository.environmentType) {
            Environment.PRODUCTION,
            Environment.PREPROD -> "prod"
            Environment.TEST5 -> "test5"
        }
        val config = Tealium.Config.create(
            app,
            "harmony",
            "app-android",
            environment
        )
        LifeCycle.setupInstance("main", config, true)
        Tealium.createInstance("main", config)
        AdIdentifier.setIdPersistent("main", app)
        // Ends the tracker's session once the SDK instance exists.
        analyticsManager.endSession()
    }
}
