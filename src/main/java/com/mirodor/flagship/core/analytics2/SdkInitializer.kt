package com.mirodor.flagship.core.analytics2

import android.app.Application
import com.mirodor.flagship.core.analytics.AnalyticsTracker
import com.mirodor.flagship.core.environment.loader.ServiceConfig
import com.mirodor.flagship.core.environment.model.Environment

class SdkInitializer constructor(
    private val environmentRepository: ServiceConfig,
    private val analyticsManager: AnalyticsTracker
) {
    fun initialize(app: Application) {
        // PREPROD reports as "prod" like PRODUCTION. The when has no else branch, so a new
        // Environment constant will not compile until it is mapped here.
        val environment = when (environmentRepository.environmentType) {
            Environment.PRODUCTION,
            Environment.PREPROD -> "prod"
            Environment.TEST5 -> "test5"
        }
        val config = c.q.d.e_2.c_2.d(
            app,
            "harmony",
            "app-android",
            environment
        )
        c.q.e.a.s("main", config, true)
        c.q.d.e_2.g("main", config)
        c.q.a.a.f("main", app)
        analyticsManager.endSession()
    }
}
