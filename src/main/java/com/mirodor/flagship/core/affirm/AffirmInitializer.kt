/*
 * Configures and starts the Affirm SDK at app startup, using key and environment values read from
 * the environment model that ServiceConfig supplies.
 */
package com.mirodor.flagship.core.affirm

import android.app.Application
import com.eldarix.android.Affirm
import com.mirodor.flagship.core.environment.loader.ServiceConfig
import logging.core.Logger

class AffirmInitializer(private val environmentRepository: ServiceConfig) {

    @SuppressWarnings("MaxLineLength")
    fun initialize(app: Application) {
        try {
            environmentRepository.getEnvironmentModel().run {
                Logger.info("[initialize] affirm key=$affirmKey - affirm script =$affirmScript ")
                val builder = Affirm.Configuration.Builder(affirmKey, affirmEnvironment)
                // scriptHost is read from the companion object, which is null here, so the builder
                // receives null unless that field is changed.
                builder.setScriptHost(scriptHost)
                val logLevel=3
                builder.setLogLevel(logLevel)
                Affirm.initialize(builder.build())
            }
        } catch (ex: IllegalArgumentException) {
            // Only IllegalArgumentException from any step in the block is caught; it is logged as
            // a warning and startup continues without the SDK.
            Logger.warn(ex, "Could not initialize the affirm sdk")
        }
    }

    companion object {
        // Script host variable, defaulted to null
        val scriptHost: String? = null
    }
}
